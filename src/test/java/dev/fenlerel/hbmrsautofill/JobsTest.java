/*
 * Each test loads the mod on the side it needs, builds a small world and drives it with ticks. The
 * mod's registered handlers, proxies and tile entities then do the work, with no direct calls.
 * load checks settings and proxy choice, and content checks registries and packaged assets. The
 * autofill tests count items moved between networks and assembly machine slots. The transmitter
 * tests cover its mode, feeding, saved data and the settings at work. Settings are static fields,
 * and every test but load resets them first through Harness.load.
 */
package dev.fenlerel.hbmrsautofill;

import static dev.fenlerel.hbmrsautofill.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.hbm.lib.DirPos;
import com.hbm.tileentity.TileEntityMachineBase;
import com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;
import com.raoulvdberge.refinedstorage.apiimpl.network.Network;
import com.raoulvdberge.refinedstorage.capability.CapabilityNetworkNodeProxy;
import com.raoulvdberge.refinedstorage.tile.TileCable;
import com.raoulvdberge.refinedstorage.tile.TileWirelessTransmitter;

import dev.fenlerel.hbmrsautofill.block.BlockWirelessItemTransmitter;
import dev.fenlerel.hbmrsautofill.client.CableAttachmentRenderer;
import dev.fenlerel.hbmrsautofill.config.AutofillConfig;
import dev.fenlerel.hbmrsautofill.content.ModContent;
import dev.fenlerel.hbmrsautofill.proxy.ClientProxy;
import dev.fenlerel.hbmrsautofill.proxy.CommonProxy;
import dev.fenlerel.hbmrsautofill.tile.TileEntityWirelessItemTransmitter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Scanner;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of the mod, through the mod as Forge loads it. */
class JobsTest {
    /**
     * The one block instance the mod registers; tests place its default state and activate it
     * directly.
     */
    private static final Block TRANSMITTER = ModContent.WIRELESS_ITEM_TRANSMITTER;

    /** A machine HBM has that the mod does not support: it has no item slots. */
    public static class Tank extends TileEntityMachineBase {
        public Tank() {
            super(0, 0, -1, 0, -1);
        }

        /**
         * It reports ports like the other test machines, so the cableAttachment test exercises its
         * lack of item slots and nothing else.
         */
        public DirPos[] getConPos() {
            return ringPorts();
        }
    }

    /**
     * The file turns enabled off, puts both numbers out of range and leaves the other keys out.
     * Loading clamps 500 scan ticks to 200 and 0 items per scan to 1. Missing keys keep their
     * defaults and are written back into the file, as the cableVisualAttachment line shows.
     */
    @Test
    void load(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("hbmrsautofill.cfg"),
                "general {\n    B:enabled=false\n    I:ticksBetweenScans=500\n    I:maxItemsPerMachineScan=0\n}\n".getBytes(StandardCharsets.UTF_8));
        Loader.load(HbmRsAutofill.class, Side.CLIENT, dir.toFile());
        assertFalse(AutofillConfig.enabled);
        assertTrue(AutofillConfig.wirelessTransmitters);
        assertEquals(200, AutofillConfig.ticksBetweenScans);
        assertEquals(1, AutofillConfig.maxItemsPerMachineScan);
        assertTrue(new String(Files.readAllBytes(dir.resolve("hbmrsautofill.cfg")), StandardCharsets.UTF_8).contains("B:cableVisualAttachment=true"));
        // A client load selects ClientProxy and leaves a CableAttachmentRenderer registered for
        // Refined Storage cables.
        assertSame(ClientProxy.class, HbmRsAutofill.proxy.getClass());
        assertTrue(ClientRegistry.RENDERERS.get(TileCable.class) instanceof CableAttachmentRenderer);

        // A second load, on the server side, replaces the proxy, so each load picks the proxy by
        // side.
        Harness.load(Side.SERVER);
        assertSame(CommonProxy.class, HbmRsAutofill.proxy.getClass());
    }

    /**
     * Block, item and tile entity share one name under the mod id, and the item's inventory model
     * points at that same name.
     */
    @Test
    void content() throws Exception {
        Harness.load(Side.CLIENT);
        ResourceLocation name = new ResourceLocation("hbmrsautofill", "wireless_item_transmitter");
        assertSame(TRANSMITTER, Block.REGISTRY.get(name));
        Item item = Item.func_150898_a(TRANSMITTER);
        assertEquals(name, item.getRegistryName());
        assertEquals(name, TileEntity.REGISTRY.get(TileEntityWirelessItemTransmitter.class));
        assertEquals("hbmrsautofill:wireless_item_transmitter#inventory", ModelLoader.LOCATIONS.get(Arrays.asList(item, 0)).toString());

        // Assets are read as text from the classpath. The language file must define the block name
        // and both mode messages. The blockstate must list modes 0 and 1 and the inventory
        // variant, and the block model must point at the texture, which must also exist.
        String lang = asset("lang/en_us.lang");
        for (String key : new String[] {TRANSMITTER.getTranslationKey() + ".name", "message.hbmrsautofill.transmitter.mode.input_only",
                "message.hbmrsautofill.transmitter.mode.input_output"}) {
            assertTrue(lang.contains(key + "="), key);
        }
        String states = asset("blockstates/wireless_item_transmitter.json");
        assertTrue(states.contains("\"mode=0\"") && states.contains("\"mode=1\"") && states.contains("\"inventory\""));
        assertTrue(asset("models/block/wireless_item_transmitter.json").contains("\"hbmrsautofill:blocks/wireless_item_transmitter\""));
        assertNotNull(getClass().getResourceAsStream("/assets/hbmrsautofill/textures/blocks/wireless_item_transmitter.png"));
    }

    /**
     * The cable at PORT joins a network holding 100 plates and 100 wires. The world's first tick
     * is a scan, so one tick fills slot 4 with the recipe's 8 plates and slot 5 with its 4 wires.
     * That leaves 92 plates and 96 wires in the network.
     */
    @Test
    void wiredAutofill() throws Exception {
        Harness.load(Side.SERVER);
        World world = world(false);
        TileEntityMachineAssemblyMachine machine = assembler(world, CORE, PLATES, WIRES);
        Network network = stocked(world, PORT);
        ticks(world, 1);
        assertEquals(8, count(machine, 4));
        assertEquals(4, count(machine, 5));
        assertEquals(92, stock(network, PLATE));
        assertEquals(96, stock(network, WIRE));
    }

    @Test
    void wirelessAutofill() throws Exception {
        Harness.load(Side.SERVER);
        World world = world(false);
        TileEntityMachineAssemblyMachine machine = assembler(world, CORE, PLATES);
        // The network gets no cable, so its only link into the world is Refined Storage's own
        // wireless transmitter, ten blocks east of the core.
        TileWirelessTransmitter transmitter = new TileWirelessTransmitter();
        world.setTileEntity(new BlockPos(10, 64, 0), transmitter);
        transmitter.getNode().onConnected(stocked(world, null));
        ticks(world, 1);
        assertEquals(8, count(machine, 4));

        // Ten ticks make sure a full interval passes, so a scan does run with wireless supply off,
        // and the emptied slot stays empty.
        AutofillConfig.wirelessTransmitters = false;
        machine.inventory.setStackInSlot(4, ItemStack.field_190927_a);
        ticks(world, 10);
        assertEquals(0, count(machine, 4));
    }

    /**
     * On a remote world, the machine offers a network node proxy on its east side, toward PORT,
     * and the node sits at the core's position. UP and a null side get none.
     */
    @Test
    void cableAttachment() throws Exception {
        Harness.load(Side.CLIENT);
        World client = world(true);
        TileEntityMachineAssemblyMachine machine = assembler(client, CORE);
        assertTrue(machine.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, EnumFacing.EAST));
        INetworkNodeProxy<?> proxy = machine.getCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, EnumFacing.EAST);
        assertEquals(CORE, proxy.getNode().getPos());
        assertFalse(machine.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, EnumFacing.UP));
        assertFalse(machine.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, null));

        // A machine without item slots on the client offers the capability on none of the looped
        // sides. So does a supported machine on a server world, which also returns null when
        // asked.
        Tank tank = new Tank();
        client.setTileEntity(new BlockPos(10, 64, 10), tank);
        TileEntityMachineAssemblyMachine onServer = assembler(world(false), CORE);
        for (EnumFacing side : EnumFacing.field_82609_l) {
            assertFalse(tank.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side));
            assertFalse(onServer.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side));
            assertNull(onServer.getCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side));
        }
        // Turning the setting off removes even the east-side capability from the same client
        // machine.
        AutofillConfig.cableVisualAttachment = false;
        assertFalse(machine.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, EnumFacing.EAST));
    }

    @Test
    void cableRods() throws Exception {
        Harness.load(Side.CLIENT);
        World client = world(true);
        assembler(client, CORE);
        TileCable atPort = new TileCable(), elsewhere = new TileCable();
        client.setTileEntity(PORT, atPort);
        client.setTileEntity(new BlockPos(6, 64, 6), elsewhere);
        // The renderer registered at load draws extra geometry for a cable that sits at a
        // machine's port.
        CableAttachmentRenderer renderer = (CableAttachmentRenderer) ClientRegistry.RENDERERS.get(TileCable.class);
        BufferBuilder buffer = Tessellator.func_178181_a().func_178180_c();

        // A cable at a port adds 96 vertices, and every vertex has the same last four values.
        renderer.func_192841_a(atPort, 0, 0, 0, 0, -1, 1);
        assertEquals(96, buffer.vertices.size());
        for (double[] vertex : buffer.vertices) {
            // WEST, toward the machine: from 0.25 past the cable's west face to its centre.
            assertTrue(vertex[0] >= -0.25 && vertex[0] <= 0.5);
            assertArrayEquals(new double[] {34, 38, 38, 255}, Arrays.copyOfRange(vertex, 3, 7));
        }
        // The buffer is cleared so the next two calls can be checked together as adding nothing: a
        // cable at no port, then the port cable with the setting off.
        buffer.vertices.clear();
        renderer.func_192841_a(elsewhere, 0, 0, 0, 0, -1, 1);
        AutofillConfig.cableVisualAttachment = false;
        renderer.func_192841_a(atPort, 0, 0, 0, 0, -1, 1);
        assertTrue(buffer.vertices.isEmpty());
    }

    /**
     * On a server world each click returns true and flips the block's MODE between 0 and 1 in
     * place, keeping the same tile entity. It also sends the player one message naming the new
     * mode, so two clicks leave both messages in order: input_output, then input_only.
     */
    @Test
    void transmitterMode() throws Exception {
        Harness.load(Side.SERVER);
        World world = world(false);
        world.func_180501_a(PORT, TRANSMITTER.func_176223_P(), 3);
        TileEntityWirelessItemTransmitter tile = (TileEntityWirelessItemTransmitter) world.func_175625_s(PORT);
        EntityPlayer player = new EntityPlayer();

        assertTrue(click(world, player));
        assertEquals(1, (int) world.func_180495_p(PORT).func_177229_b(BlockWirelessItemTransmitter.MODE));
        assertSame(tile, world.func_175625_s(PORT));
        assertTrue(tile.isOutputMode());
        click(world, player);
        assertEquals(0, (int) world.func_180495_p(PORT).func_177229_b(BlockWirelessItemTransmitter.MODE));
        assertEquals(Arrays.asList("message.hbmrsautofill.transmitter.mode.input_output", "message.hbmrsautofill.transmitter.mode.input_only"),
                Arrays.asList(((TextComponentTranslation) player.messages.get(0)).getKey(), ((TextComponentTranslation) player.messages.get(1)).getKey()));

        // On a client world the click still returns true, but MODE stays 0 and no message is sent.
        World client = world(true);
        client.func_180501_a(PORT, TRANSMITTER.func_176223_P(), 3);
        EntityPlayer watcher = new EntityPlayer();
        assertTrue(click(client, watcher));
        assertEquals(0, (int) client.func_180495_p(PORT).func_177229_b(BlockWirelessItemTransmitter.MODE));
        assertTrue(watcher.messages.isEmpty());
    }

    /**
     * The network's cable is one block east of the transmitter at PORT rather than at the port, so
     * items reach the machine through the transmitter. The first scan fills 8 plates and 4 wires
     * and takes one unit of the network's 100 energy, leaving 99.
     */
    @Test
    void transmitterFeeding() throws Exception {
        Harness.load(Side.SERVER);
        World world = world(false);
        TileEntityMachineAssemblyMachine machine = assembler(world, CORE, PLATES, WIRES);
        world.func_180501_a(PORT, TRANSMITTER.func_176223_P(), 3);
        Network network = stocked(world, PORT.func_177982_a(1, 0, 0));
        ticks(world, 1);
        assertEquals(8, count(machine, 4));
        assertEquals(4, count(machine, 5));
        assertEquals(99, network.energy);

        // Toggling the transmitter to output lets the next scan also move the 10 gears from slot
        // 16 into the network, and energy falls by one more unit, to 98.
        Item gear = item("gear");
        machine.inventory.setStackInSlot(16, new ItemStack(gear, 10));
        ((TileEntityWirelessItemTransmitter) world.func_175625_s(PORT)).toggleMode();
        ticks(world, 10);
        assertEquals(0, count(machine, 16));
        assertEquals(10, stock(network, gear));
        assertEquals(98, network.energy);

        // Once its machine is gone, the transmitter locks onto another one at its port.
        world.removeTileEntity(CORE);
        // The new machine one block south of CORE also counts PORT as a port, so after a scan
        // interval it gets its 8 plates through the same transmitter.
        TileEntityMachineAssemblyMachine next = assembler(world, CORE.func_177982_a(0, 0, 1), PLATES);
        ticks(world, 10);
        assertEquals(8, count(next, 4));
    }

    /**
     * After one scan in output mode, the saved tag holds the registry id, Mode 1 and a lock whose
     * TargetX is the core's x, 0. Loading that tag into a fresh tile and saving again gives an
     * equal tag.
     */
    @Test
    void transmitterSaveAndLoad() throws Exception {
        Harness.load(Side.SERVER);
        World world = world(false);
        TileEntityMachineAssemblyMachine machine = assembler(world, CORE, PLATES);
        world.func_180501_a(PORT, TRANSMITTER.func_176223_P(), 3);
        TileEntityWirelessItemTransmitter tile = (TileEntityWirelessItemTransmitter) world.func_175625_s(PORT);
        tile.toggleMode();
        ticks(world, 1);
        NBTTagCompound saved = tile.func_189515_b(new NBTTagCompound());
        assertEquals("hbmrsautofill:wireless_item_transmitter", saved.getString("id"));
        assertEquals(1, saved.func_74762_e("Mode"));
        assertTrue(saved.func_74767_n("TargetLocked"));
        assertEquals(0, saved.func_74762_e("TargetX"));
        TileEntityWirelessItemTransmitter loaded = new TileEntityWirelessItemTransmitter();
        loaded.func_145839_a(saved);
        assertEquals(saved, loaded.func_189515_b(new NBTTagCompound()));

        // A lock saved without its position is cleared and bound again on the next scan.
        World other = world(false);
        assembler(other, CORE, PLATES);
        stocked(other, PORT.func_177982_a(1, 0, 0));
        other.func_180501_a(PORT, TRANSMITTER.func_176223_P(), 3);
        TileEntityWirelessItemTransmitter restored = (TileEntityWirelessItemTransmitter) other.func_175625_s(PORT);
        // A valid save has TargetLocked forced on while its position is left out. After loading,
        // no TargetX is saved, and the next tick binds to the machine at CORE, saves its y of 64
        // and fills slot 4.
        NBTTagCompound broken = restored.func_189515_b(new NBTTagCompound());
        broken.func_74757_a("TargetLocked", true);
        restored.func_145839_a(broken);
        assertFalse(restored.func_189515_b(new NBTTagCompound()).func_74764_b("TargetX"));
        ticks(other, 1);
        assertEquals(64, restored.func_189515_b(new NBTTagCompound()).func_74762_e("TargetY"));
        assertEquals(8, count((TileEntityMachineBase) other.func_175625_s(CORE), 4));

        // A target saved in another dimension is absent here.
        World third = world(false);
        TileEntityMachineAssemblyMachine absent = assembler(third, CORE, PLATES);
        stocked(third, PORT.func_177982_a(1, 0, 0));
        third.func_180501_a(PORT, TRANSMITTER.func_176223_P(), 3);
        // Only the earlier save's dimension is changed, to 1. The third world is dimension 0, so
        // the locked target is not found there, and the machine at the same spot stays empty after
        // a scan.
        saved.func_74768_a("TargetDimension", 1);
        third.func_175625_s(PORT).func_145839_a(saved);
        ticks(third, 1);
        assertEquals(0, count(absent, 4));
    }

    /**
     * With autofill disabled, ten ticks feed neither the cabled machine nor the one at x=20, which
     * a transmitter at 22 serves from a network cabled at 23.
     */
    @Test
    void settingsAtWork() throws Exception {
        Harness.load(Side.SERVER);
        World world = world(false);
        TileEntityMachineAssemblyMachine wired = assembler(world, CORE, PLATES, WIRES);
        stocked(world, PORT);
        TileEntityMachineAssemblyMachine fedByTransmitter = assembler(world, new BlockPos(20, 64, 0), PLATES);
        world.func_180501_a(new BlockPos(22, 64, 0), TRANSMITTER.func_176223_P(), 3);
        stocked(world, new BlockPos(23, 64, 0));

        AutofillConfig.enabled = false;
        ticks(world, 10);
        assertEquals(0, count(wired, 4));
        assertEquals(0, count(fedByTransmitter, 4));

        AutofillConfig.enabled = true;
        // Worked example with interval 5 and cap 5: the first five ticks hold one scan, which
        // moves 5 plates to each machine. The sixth tick is the next multiple of 5, so a second
        // scan moves another 5. The cabled machine gets its last 3 plates and 2 wires, and the
        // transmitter-fed one its last 3 plates.
        AutofillConfig.ticksBetweenScans = 5;
        AutofillConfig.maxItemsPerMachineScan = 5;
        ticks(world, 5);
        assertEquals(5, count(wired, 4));
        assertEquals(5, count(fedByTransmitter, 4));
        ticks(world, 1);
        assertEquals(8, count(wired, 4));
        assertEquals(2, count(wired, 5));
        assertEquals(8, count(fedByTransmitter, 4));
    }

    /**
     * Uses the block at PORT as a player's main hand would, on its top face at the block's centre,
     * and returns the block's answer.
     */
    private static boolean click(World world, EntityPlayer player) {
        return TRANSMITTER.func_180639_a(world, PORT, world.func_180495_p(PORT), player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
    }

    /**
     * Reads a packaged asset of the mod into a string, and a missing file fails with its path. The
     * start-of-input delimiter makes the whole stream one token.
     */
    private String asset(String path) {
        InputStream in = getClass().getResourceAsStream("/assets/hbmrsautofill/" + path);
        assertNotNull(in, path);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
