/*
 * Registers the inventory model for the item form of ModContent.WIRELESS_ITEM_TRANSMITTER on the
 * client only, when Forge's model registry event fires. It points metadata 0 at the
 * wireless_item_transmitter model in this mod's namespace.
 */
package dev.fenlerel.hbmrsautofill.client;

import dev.fenlerel.hbmrsautofill.Tags;
import dev.fenlerel.hbmrsautofill.content.ModContent;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = Tags.MODID, value = Side.CLIENT)
public final class ClientModelHandler {
    /**
     * Never instantiated; only the static event method is used.
     */
    private ClientModelHandler() {
    }

    @SubscribeEvent
    public static void registerModels(ModelRegistryEvent event) {
        // Only metadata 0 gets this model, which matches the single item variant the block
        // registers.
        ModelLoader.setCustomModelResourceLocation(Item.func_150898_a(ModContent.WIRELESS_ITEM_TRANSMITTER), 0,
                new ModelResourceLocation(Tags.MODID + ":wireless_item_transmitter", "inventory"));
    }
}
