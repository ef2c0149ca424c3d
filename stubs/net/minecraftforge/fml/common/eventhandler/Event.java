// Stand-in for Forge's Event (host code, not the mod's).
package net.minecraftforge.fml.common.eventhandler;

public class Event {
}
