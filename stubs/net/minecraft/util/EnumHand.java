// Stand-in for Minecraft's EnumHand (host code, not the mod's).
package net.minecraft.util;

public enum EnumHand {
    MAIN_HAND
}
