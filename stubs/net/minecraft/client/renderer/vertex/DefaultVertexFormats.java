// Stand-in for Minecraft's DefaultVertexFormats (host code, not the mod's).
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** Position and colour. */
    public static final VertexFormat field_181706_f = new VertexFormat();
}
