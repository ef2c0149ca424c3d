/*
 * Tests share this fixed layout: a machine core at CORE, with a port two blocks east at PORT. It
 * also provides two hbm items and recipe stacks of 8 plates and 4 wires. load resets the five
 * settings it touches and then runs the mod's loader. world, network, assembler and the counting
 * helpers build and read a scene that ticks then drives.
 */
package dev.fenlerel.hbmrsautofill;

import com.hbm.inventory.RecipesCommon.AStack;
import com.hbm.inventory.RecipesCommon.ComparableStack;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.tileentity.TileEntityMachineBase;
import com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.raoulvdberge.refinedstorage.api.util.Action;
import com.raoulvdberge.refinedstorage.apiimpl.network.Network;
import com.raoulvdberge.refinedstorage.tile.TileCable;

import dev.fenlerel.hbmrsautofill.config.AutofillConfig;

import java.nio.file.Files;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The host's part for the tests: starts the mod as the example does, with the default settings,
 * and builds small worlds.
 */
final class Harness {
    static final BlockPos CORE = new BlockPos(0, 64, 0);
    /**
     * Same level as CORE, two blocks east; tests put a cable or transmitter here to reach the
     * machine's port.
     */
    static final BlockPos PORT = new BlockPos(2, 64, 0);
    static final Item PLATE = item("plate_iron");
    static final Item WIRE = item("wire_copper");
    static final AStack PLATES = new ComparableStack(PLATE, 8);
    static final AStack WIRES = new ComparableStack(WIRE, 4);
    /**
     * Counts the worlds made so far, so that world can give each one a distinct starting time.
     */
    private static long worlds;

    private Harness() {
    }

    static void load(Side side) throws Exception {
        // The settings are static and tests change them, so they are reset here. Each load gets a
        // fresh empty config folder, so there is no file to override these values.
        AutofillConfig.enabled = true;
        AutofillConfig.cableVisualAttachment = true;
        AutofillConfig.wirelessTransmitters = true;
        AutofillConfig.ticksBetweenScans = 10;
        AutofillConfig.maxItemsPerMachineScan = 64;
        Loader.load(HbmRsAutofill.class, side, Files.createTempDirectory("hbmrsautofill").toFile());
    }

    /**
     * Each world starts at a time of its own that every interval divides, so its first tick scans;
     * the transmitters' relay cache is keyed by dimension and time alone.
     */
    static World world(boolean remote) {
        World world = new World(0, remote);
        // Example: the third world made starts at time 3,000,000, which both 10 and 5, the
        // intervals the tests use, divide evenly.
        world.setTotalWorldTime(1_000_000L * ++worlds);
        return world;
    }

    static void ticks(World world, int count) {
        for (int i = 0; i < count; i++) {
            world.tick();
        }
    }

    static Item item(String name) {
        return new Item().setRegistryName("hbm", name);
    }

    /** A running network with 100 energy holding the stock, joined by a cable at cablePos (none if null). */
    static Network network(World world, BlockPos cablePos, ItemStack... stock) {
        Network network = new Network(100, 10_000);
        for (ItemStack stack : stock) {
            // Each stack is inserted in full, with its own size as the amount.
            network.insertItem(stack, stack.func_190916_E(), Action.PERFORM);
        }
        // Without a cable, the network reaches the world only through a node that a test connects
        // itself, such as a wireless transmitter.
        if (cablePos != null) {
            TileCable cable = new TileCable();
            world.setTileEntity(cablePos, cable);
            cable.getNode().onConnected(network);
        }
        return network;
    }

    static Network stocked(World world, BlockPos cablePos) {
        return network(world, cablePos, new ItemStack(PLATE, 100), new ItemStack(WIRE, 100));
    }

    static TileEntityMachineAssemblyMachine assembler(World world, BlockPos pos, AStack... inputs) {
        TileEntityMachineAssemblyMachine machine = new TileEntityMachineAssemblyMachine();
        world.setTileEntity(pos, machine);
        machine.assemblerModule.recipe = new GenericRecipe(inputs);
        return machine;
    }

    static int count(TileEntityMachineBase machine, int slot) {
        return machine.inventory.getStackInSlot(slot).func_190916_E();
    }

    static int stock(Network network, Item item) {
        // A null result from the lookup counts as zero stock.
        ItemStack stored = network.get(new ItemStack(item, 1), 0);
        return stored == null ? 0 : stored.func_190916_E();
    }
}
