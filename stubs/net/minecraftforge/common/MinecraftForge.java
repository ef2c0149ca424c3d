// Stand-in for Forge's MinecraftForge (host code, not the mod's).
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    /** Not final here: each start of the game (Loader.load) begins with a new bus. */
    public static EventBus EVENT_BUS = new EventBus();
}
