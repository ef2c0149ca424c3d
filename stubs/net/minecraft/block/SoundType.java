// Stand-in for Minecraft's SoundType (host code, not the mod's); no sound is played.
package net.minecraft.block;

public class SoundType {
    public static final SoundType field_185852_e = new SoundType();
}
