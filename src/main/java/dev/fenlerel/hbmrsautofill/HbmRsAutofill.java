/*
 * Mod entry point that Forge loads only after the hbm and refinedstorage mods. Pre-initialization
 * loads the config from Forge's suggested file, then registers the two integration handlers on the
 * Forge event bus. Initialization hands control to the side-specific proxy.
 */
package dev.fenlerel.hbmrsautofill;

import dev.fenlerel.hbmrsautofill.config.AutofillConfig;
import dev.fenlerel.hbmrsautofill.integration.AssemblyAutofillHandler;
import dev.fenlerel.hbmrsautofill.integration.AssemblyNetworkCapabilityHandler;
import dev.fenlerel.hbmrsautofill.proxy.CommonProxy;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

@Mod(
        modid = Tags.MODID,
        name = Tags.MODNAME,
        version = Tags.VERSION,
        acceptedMinecraftVersions = "[1.12.2]",
        dependencies = "required-after:hbm;required-after:refinedstorage"
)
public class HbmRsAutofill {

    /**
     * Forge fills this with ClientProxy on the client and CommonProxy on a dedicated server before
     * init runs, so init can call it without a null check.
     */
    @SidedProxy(
            clientSide = "dev.fenlerel.hbmrsautofill.proxy.ClientProxy",
            serverSide = "dev.fenlerel.hbmrsautofill.proxy.CommonProxy"
    )
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The config is read before either handler is registered.
        AutofillConfig.load(event.getSuggestedConfigurationFile());
        MinecraftForge.EVENT_BUS.register(new AssemblyNetworkCapabilityHandler());
        MinecraftForge.EVENT_BUS.register(new AssemblyAutofillHandler());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
    }
}
