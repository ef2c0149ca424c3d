// Stand-in for Minecraft's EnumBlockRenderType (host code, not the mod's).
package net.minecraft.util;

public enum EnumBlockRenderType {
    MODEL
}
