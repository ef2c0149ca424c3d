/*
 * Before each test, a fresh server load and a new server world are made. Scenes are then placed
 * along x, twenty or more blocks apart, and slot counts and network stock are checked after one
 * tick or a scan interval. The nested machines cover an assembly machine whose slots refuse items,
 * a machine with its own process module and one with no recipe. portSides,
 * exportWhenNetworkTakesLess and configFile call mod classes directly rather than ticking a world.
 */
package dev.fenlerel.hbmrsautofill;

import static dev.fenlerel.hbmrsautofill.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.hbm.inventory.AssemblerRecipes;
import com.hbm.inventory.ChemplantRecipes;
import com.hbm.inventory.RecipesCommon.AStack;
import com.hbm.inventory.RecipesCommon.ComparableStack;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.items.machine.ItemBlueprints;
import com.hbm.lib.DirPos;
import com.hbm.module.machine.ModuleMachineBase;
import com.hbm.tileentity.TileEntityMachineBase;
import com.hbm.tileentity.machine.TileEntityMachineAssembler;
import com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.hbm.tileentity.machine.TileEntityMachineChemicalPlant;
import com.hbm.tileentity.machine.TileEntityMachineChemplant;
import com.raoulvdberge.refinedstorage.apiimpl.network.Network;
import com.raoulvdberge.refinedstorage.tile.TileWirelessTransmitter;

import dev.fenlerel.hbmrsautofill.config.AutofillConfig;
import dev.fenlerel.hbmrsautofill.content.ModContent;
import dev.fenlerel.hbmrsautofill.integration.AssemblyPortLocator;
import dev.fenlerel.hbmrsautofill.integration.MachineAdapters;
import dev.fenlerel.hbmrsautofill.integration.MachineTransferService;
import dev.fenlerel.hbmrsautofill.tile.TileEntityWirelessItemTransmitter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {
    private World world;

    /** A CE assembly machine whose slots refuse every item: no longer matched by class name. */
    public static class Refusing extends TileEntityMachineAssemblyMachine {
        @Override
        public boolean isItemValidForSlot(int slot, ItemStack stack) {
            return false;
        }
    }

    /** A machine HBM has with a process module of its own: inputs 1-2, output 3. */
    public static class Press extends TileEntityMachineBase {
        /**
         * otherHbmMachines sets this module's recipe, and the mod fills slots 1 and 2 from it.
         */
        public ModuleMachineBase pressModule = new ModuleMachineBase(1, 2);

        public Press() {
            super(4, 1, 2, 3, 3);
        }

        public DirPos[] getConPos() {
            return ringPorts();
        }
    }

    /** A machine HBM has with no recipe at all: input 0, output 1. */
    public static class Furnace extends TileEntityMachineBase {
        /**
         * With no recipe, nothing is filled into it; otherHbmMachines only exports its output
         * through a transmitter in output mode.
         */
        public Furnace() {
            super(2, 0, 0, 1, 1);
        }

        public DirPos[] getConPos() {
            return ringPorts();
        }
    }

    @BeforeEach
    void load() throws Exception {
        // Reloading before every test resets the static settings that some tests change.
        Harness.load(Side.SERVER);
        world = world(false);
    }

    @Test
    void fixedAndFlexibleFilling() {
        // The rod's stack limit is set to 16, so the template's 20 rods must spread over two
        // slots.
        Item stone = item("stone"), rod = item("rod").func_77625_d(16), template = item("template");
        TileEntityMachineAssemblyMachine fixed = assembler(world, CORE, PLATES, WIRES);
        // A stone in slot 4 of the fixed-slot machine blocks the plates: the stone is left in
        // place, and only slot 5 gets its 4 wires.
        fixed.inventory.setStackInSlot(4, new ItemStack(stone, 1));
        stocked(world, PORT);

        TileEntityMachineAssembler flexible = place(new TileEntityMachineAssembler(), 20);
        // The older assembler takes its recipe from this table, keyed by the template item in slot
        // 4.
        AssemblerRecipes.recipes.put(template, Arrays.<AStack>asList(PLATES, new ComparableStack(rod, 20)));
        flexible.inventory.setStackInSlot(4, new ItemStack(template, 1));
        flexible.inventory.setStackInSlot(6, new ItemStack(stone, 5));
        flexible.inventory.setStackInSlot(9, new ItemStack(PLATE, 3));
        network(world, new BlockPos(22, 64, 0), new ItemStack(PLATE, 100), new ItemStack(rod, 100));
        ticks(world, 1);

        assertEquals(stone, fixed.inventory.getStackInSlot(4).func_77973_b());
        assertEquals(4, count(fixed, 5));
        // The template's inputs go to free or matching slots. Slot 6 keeps its 5 stone and the 3
        // plates in slot 9 are topped up to 8. The 20 rods go 16 into slot 7 and 4 into slot 8,
        // and slot 10 stays empty.
        assertEquals(5, count(flexible, 6));
        assertEquals(8, count(flexible, 9));
        assertEquals(16, count(flexible, 7));
        assertEquals(rod, flexible.inventory.getStackInSlot(8).func_77973_b());
        assertEquals(4, count(flexible, 8));
        assertEquals(0, count(flexible, 10));
    }

    /**
     * Three scenes sit 20 blocks apart: a refusing machine with a cable at PORT, a press with a
     * cable, and a furnace beside a transmitter set to output, its network cabled one block east.
     */
    @Test
    void otherHbmMachines() {
        Refusing refusing = place(new Refusing(), 0);
        refusing.assemblerModule.recipe = fixedRecipe();
        refusing.inventory.setStackInSlot(4, new ItemStack(PLATE, 1));
        Network first = stocked(world, PORT);
        Press press = place(new Press(), 20);
        press.pressModule.recipe = fixedRecipe();
        stocked(world, new BlockPos(22, 64, 0));
        Furnace furnace = place(new Furnace(), 40);
        furnace.inventory.setStackInSlot(1, new ItemStack(PLATE, 5));
        world.func_180501_a(new BlockPos(42, 64, 0), ModContent.WIRELESS_ITEM_TRANSMITTER.func_176223_P(), 3);
        ((TileEntityWirelessItemTransmitter) world.func_175625_s(new BlockPos(42, 64, 0))).toggleMode();
        Network third = stocked(world, new BlockPos(43, 64, 0));
        ticks(world, 1);

        // Refused items go back to the network.
        assertEquals(1, count(refusing, 4));
        assertEquals(100, stock(first, PLATE));
        // The press is filled from its own module's recipe: 8 plates in slot 1 and 4 wires in slot
        // 2.
        assertEquals(8, count(press, 1));
        assertEquals(4, count(press, 2));
        // The furnace's 5 plates in slot 1 move into the network, 100 becoming 105, and slot 0
        // gets nothing.
        assertEquals(0, count(furnace, 0));
        assertEquals(0, count(furnace, 1));
        assertEquals(105, stock(third, PLATE));
    }

    /**
     * A recipe limited to pool alpha is not filled without a blueprint, nor with a blueprint for
     * pool beta in slot 1. After the blueprint's pool becomes alpha, the next scan interval fills
     * the 8 plates.
     */
    @Test
    void pooledRecipes() {
        TileEntityMachineAssemblyMachine machine = assembler(world, CORE, PLATES);
        machine.assemblerModule.recipe.pools = new String[] {"alpha"};
        stocked(world, PORT);
        ticks(world, 10);
        assertEquals(0, count(machine, 4));

        ItemStack blueprint = new ItemStack(new ItemBlueprints(), 1);
        NBTTagCompound tag = new NBTTagCompound();
        tag.setString("pool", "beta");
        blueprint.func_77982_d(tag);
        machine.inventory.setStackInSlot(1, blueprint);
        ticks(world, 10);
        assertEquals(0, count(machine, 4));
        tag.setString("pool", "alpha");
        ticks(world, 10);
        assertEquals(8, count(machine, 4));
    }

    /**
     * The older chemical plant's recipe comes from a table keyed by the template in slot 4, and an
     * unknown template fills nothing.
     */
    @Test
    void extTemplateLookup() {
        Item template = item("chem_template");
        ChemplantRecipes.recipes.put(template, new AStack[] {PLATES, null, WIRES});
        TileEntityMachineChemplant plant = place(new TileEntityMachineChemplant(), 0);
        stocked(world, PORT);
        plant.inventory.setStackInSlot(4, new ItemStack(item("unknown"), 1));
        ticks(world, 10);
        assertEquals(0, count(plant, 13));
        plant.inventory.setStackInSlot(4, new ItemStack(template, 1));
        ticks(world, 10);
        // The null entry in the recipe array takes no slot, so the plates go to slot 13 and the
        // wires to slot 14.
        assertEquals(8, count(plant, 13));
        assertEquals(4, count(plant, 14));
    }

    @Test
    void wiredBeforeWirelessAndNearestInRange() {
        // The machine at CORE has a cable at PORT and also a running wireless transmitter in range
        // at x=5. The cable supplies it, and the wireless network keeps its 100 plates.
        TileEntityMachineAssemblyMachine wired = assembler(world, CORE, PLATES);
        Network cabled = stocked(world, PORT);
        Network nearWireless = wireless(5, 16, true);
        TileEntityMachineChemicalPlant byCore = place(new TileEntityMachineChemicalPlant(), 100);
        byCore.chemplantModule.recipe = fixedRecipe();
        // The chemical plant at x=100 is fed by a cable directly south of its core, filling 8
        // plates and 4 wires from its module recipe.
        Network besideCore = stocked(world, new BlockPos(100, 64, 1));
        TileEntityMachineAssemblyMachine remote = assembler(world, new BlockPos(200, 64, 0), PLATES);
        // For the machine at x=200: the transmitter 3 blocks from the core has range 2, the one at
        // 206 serves a stopped network, and the one at 204 is moved to dimension 1. Only the one
        // at 210, ten blocks away with range 16, supplies plates, so the other three keep 300
        // between them.
        Network tooShort = wireless(203, 2, true), inRange = wireless(210, 16, true), off = wireless(206, 16, false);
        Network otherDimension = wireless(204, 16, true);
        world.func_175625_s(new BlockPos(204, 64, 0)).setWorld(new World(1, false));
        ticks(world, 1);

        assertEquals(8, count(wired, 4));
        assertEquals(92, stock(cabled, PLATE));
        assertEquals(100, stock(nearWireless, PLATE));
        assertEquals(8, count(byCore, 4));
        assertEquals(4, count(byCore, 5));
        assertEquals(92, stock(besideCore, PLATE));
        assertEquals(8, count(remote, 4));
        assertEquals(92, stock(inRange, PLATE));
        assertEquals(300, stock(tooShort, PLATE) + stock(off, PLATE) + stock(otherDimension, PLATE));
    }

    /**
     * For a core at the origin, a port at x=2 or x=-2 is on the east or west side even with z=2. A
     * port at x=1, z=2 is on the south side, and the core's own position gives NORTH.
     */
    @Test
    void portSides() {
        BlockPos origin = new BlockPos(0, 0, 0);
        assertEquals(EnumFacing.EAST, MachineAdapters.getMachineSideForPort(origin, new BlockPos(2, 0, 2)));
        assertEquals(EnumFacing.WEST, MachineAdapters.getMachineSideForPort(origin, new BlockPos(-2, 0, 2)));
        assertEquals(EnumFacing.SOUTH, MachineAdapters.getMachineSideForPort(origin, new BlockPos(1, 0, 2)));
        assertEquals(EnumFacing.NORTH, MachineAdapters.getMachineSideForPort(origin, origin));

        // On a client world, (1, 64, 2), south of the core, faces NORTH toward the machine, and
        // the spot one level above PORT gives null.
        World client = world(true);
        assembler(client, CORE);
        assertEquals(EnumFacing.NORTH, AssemblyPortLocator.getAttachmentFacing(client, new BlockPos(1, 64, 2)));
        assertNull(AssemblyPortLocator.getAttachmentFacing(client, new BlockPos(2, 65, 0)));
    }

    /**
     * The network holds 200 items, so a capacity of 204 takes only 4 of the 10 gears: the call
     * returns 4 and leaves 6. With room again, the limit of 3 caps the next export, leaving 3 in
     * the slot and 7 gears in the network.
     */
    @Test
    void exportWhenNetworkTakesLess() {
        Item gear = item("gear");
        TileEntityMachineAssemblyMachine machine = assembler(world, CORE);
        machine.inventory.setStackInSlot(16, new ItemStack(gear, 10));
        Network network = stocked(world, null);
        network.capacity = 204;
        assertEquals(4, MachineTransferService.exportOutputs(MachineAdapters.from(machine), network, 64));
        assertEquals(6, count(machine, 16));
        network.capacity = 10_000;
        assertEquals(3, MachineTransferService.exportOutputs(MachineAdapters.from(machine), network, 3));
        assertEquals(3, count(machine, 16));
        assertEquals(7, stock(network, gear));
    }

    @Test
    void transmitterTargetRelayAndEnergy() {
        // C locks onto its own machine first; a locked transmitter is no relay.
        assembler(world, new BlockPos(0, 64, 10));
        // The machine at z=10 has no recipe inputs, yet this transmitter still locks onto it, so
        // its network's 100 plates stay put.
        Network lockedOwn = transmitterWithCable(new BlockPos(2, 64, 10));
        ticks(world, 1);
        // Two machines claim PORT: the nearer, at CORE, is fed.
        TileEntityMachineAssemblyMachine nearer = assembler(world, CORE, PLATES);
        TileEntityMachineAssemblyMachine farther = assembler(world, new BlockPos(4, 64, 1), PLATES);
        world.func_180501_a(PORT, ModContent.WIRELESS_ITEM_TRANSMITTER.func_176223_P(), 3);
        // The transmitter at PORT has no cable of its own. The 8 plates come through this unlocked
        // transmitter at x=40, whose network drops from 100 to 92.
        Network relay = transmitterWithCable(new BlockPos(40, 64, 0));
        // Next to a machine's core, not at a port.
        TileEntityMachineAssemblyMachine adjacent = assembler(world, new BlockPos(80, 64, 0), PLATES);
        transmitterWithCable(new BlockPos(81, 64, 0));
        ticks(world, 10);

        assertEquals(8, count(nearer, 4));
        assertEquals(0, count(farther, 4));
        // The transmitter beside the core of the machine at x=80 feeds it, though it is not at a
        // port.
        assertEquals(8, count(adjacent, 4));
        assertEquals(92, stock(relay, PLATE));
        assertEquals(100, stock(lockedOwn, PLATE));
        // The transfer costs the relay's network one unit of energy, and a later interval with
        // nothing to move costs none.
        assertEquals(99, relay.energy);
        ticks(world, 10);
        assertEquals(99, relay.energy);

        nearer.inventory.setStackInSlot(4, ItemStack.field_190927_a);
        // With the relay's energy at 0, the emptied slot is not refilled.
        relay.energy = 0;
        ticks(world, 10);
        assertEquals(0, count(nearer, 4));
    }

    /**
     * A missing file is created with defaults, indented by four spaces. A file with every key
     * keeps its text as written, yet its values are clamped on load: 0 scan ticks become 1 and
     * 9999 items per scan become 768.
     */
    @Test
    void configFile(@TempDir Path dir) throws Exception {
        File file = dir.resolve("hbmrsautofill.cfg").toFile();
        AutofillConfig.load(file);
        assertTrue(read(file).contains("    I:ticksBetweenScans=10\n"));

        String full = "general {\nB:enabled=true\nB:cableVisualAttachment=true\nB:wirelessTransmitters=true\n"
                + "I:ticksBetweenScans=0\nI:maxItemsPerMachineScan=9999\n}\n";
        Files.write(file.toPath(), full.getBytes(StandardCharsets.UTF_8));
        AutofillConfig.load(file);
        assertEquals(full, read(file));
        assertEquals(1, AutofillConfig.ticksBetweenScans);
        assertEquals(768, AutofillConfig.maxItemsPerMachineScan);
    }

    /**
     * Puts a tile entity at the given x, on the row y 64, z 0 that most scenes use.
     */
    private <T extends TileEntity> T place(T machine, int x) {
        world.setTileEntity(new BlockPos(x, 64, 0), machine);
        return machine;
    }

    private static GenericRecipe fixedRecipe() {
        return new GenericRecipe(PLATES, WIRES);
    }

    /**
     * Sets up Refined Storage's wireless transmitter with the given range and a stocked, uncabled
     * network, running or stopped as asked.
     */
    private Network wireless(int x, int range, boolean running) {
        TileWirelessTransmitter transmitter = new TileWirelessTransmitter();
        world.setTileEntity(new BlockPos(x, 64, 0), transmitter);
        transmitter.getNode().range = range;
        Network network = stocked(world, null);
        network.running = running;
        transmitter.getNode().onConnected(network);
        return network;
    }

    /**
     * Places the mod's transmitter and joins a stocked network by a cable one block above it.
     */
    private Network transmitterWithCable(BlockPos pos) {
        world.func_180501_a(pos, ModContent.WIRELESS_ITEM_TRANSMITTER.func_176223_P(), 3);
        return stocked(world, pos.func_177982_a(0, 1, 0));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
