// Stand-in for Minecraft's ITextComponent (host code, not the mod's).
package net.minecraft.util.text;

public interface ITextComponent {
}
