/*
 * Forge's event bus calls the two static handlers below. The block handler registers the shared
 * transmitter block and its tile entity under the mod id. The item handler wraps that same block
 * in an ItemBlock.
 */
package dev.fenlerel.hbmrsautofill.content;

import dev.fenlerel.hbmrsautofill.Tags;
import dev.fenlerel.hbmrsautofill.block.BlockWirelessItemTransmitter;
import dev.fenlerel.hbmrsautofill.tile.TileEntityWirelessItemTransmitter;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;

/**
 * Registers the transmitter block, its item, which shares the block's registry name, and its tile
 * entity on both sides.
 */
@Mod.EventBusSubscriber(modid = Tags.MODID)
public final class ModContent {
    /**
     * The mod registers this one instance, created when the class loads, and the tests compare
     * registry lookups against it by identity.
     */
    public static final BlockWirelessItemTransmitter WIRELESS_ITEM_TRANSMITTER = new BlockWirelessItemTransmitter();

    private ModContent() {
    }

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        event.getRegistry().register(WIRELESS_ITEM_TRANSMITTER);
        // The tile entity is registered inside the block event, under the same path as the block.
        GameRegistry.registerTileEntity(TileEntityWirelessItemTransmitter.class,
                new ResourceLocation(Tags.MODID, "wireless_item_transmitter"));
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        // The item copies the name the block registry already holds, since Forge registers blocks
        // before items, so block, item and model location all resolve to one name.
        event.getRegistry().register(new ItemBlock(WIRELESS_ITEM_TRANSMITTER).setRegistryName(WIRELESS_ITEM_TRANSMITTER.getRegistryName()));
    }
}
