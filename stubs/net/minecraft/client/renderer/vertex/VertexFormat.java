// Stand-in for Minecraft's VertexFormat (host code, not the mod's).
package net.minecraft.client.renderer.vertex;

public class VertexFormat {
}
