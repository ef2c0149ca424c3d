// Stand-in for Forge's FMLInitializationEvent (host code, not the mod's).
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
