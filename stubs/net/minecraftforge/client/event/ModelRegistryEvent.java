// Stand-in for Forge's ModelRegistryEvent (host code, not the mod's).
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class ModelRegistryEvent extends Event {
}
