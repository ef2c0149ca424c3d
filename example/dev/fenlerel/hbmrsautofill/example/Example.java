package dev.fenlerel.hbmrsautofill.example;

import com.hbm.inventory.RecipesCommon.ComparableStack;
import com.hbm.inventory.recipes.loader.GenericRecipe;
import com.hbm.tileentity.machine.TileEntityMachineAssemblyMachine;
import com.raoulvdberge.refinedstorage.api.util.Action;
import com.raoulvdberge.refinedstorage.apiimpl.network.Network;
import com.raoulvdberge.refinedstorage.tile.TileCable;

import dev.fenlerel.hbmrsautofill.HbmRsAutofill;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Plays Forge's and Minecraft's part: loads the mod as an integrated client would, then runs a
 * server world where a CE assembly machine has a Refined Storage cable at one of its ports. The
 * mod's own handlers move the items. The config folder is the first argument, or a new temporary
 * folder.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        File configDir = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("hbmrsautofill").toFile();
        Loader.load(HbmRsAutofill.class, Side.CLIENT, configDir);
        System.out.println("Mod loaded; config file: " + new File(configDir, "hbmrsautofill.cfg"));

        Item plate = new Item().setRegistryName("hbm", "plate_iron");
        Item wire = new Item().setRegistryName("hbm", "wire_copper");
        Network network = new Network(1000, 10000);
        network.insertItem(new ItemStack(plate, 200), 200, Action.PERFORM);
        network.insertItem(new ItemStack(wire, 100), 100, Action.PERFORM);

        World world = new World(0, false);
        TileEntityMachineAssemblyMachine machine = new TileEntityMachineAssemblyMachine();
        world.setTileEntity(new BlockPos(0, 64, 0), machine);
        machine.assemblerModule.recipe = new GenericRecipe(new ComparableStack(plate, 8), new ComparableStack(wire, 4));
        TileCable cable = new TileCable();
        world.setTileEntity(new BlockPos(2, 64, 0), cable);
        cable.getNode().onConnected(network);

        printInputs("before", machine);
        // Three scans at the default interval of 10 ticks.
        for (int tick = 0; tick < 30; tick++) {
            world.tick();
        }
        printInputs("after", machine);
        System.out.println("Network stock after: " + network.getStacks());
    }

    private static void printInputs(String when, TileEntityMachineAssemblyMachine machine) {
        StringBuilder line = new StringBuilder("Input slots " + when + ":");
        for (int slot : machine.assemblerModule.inputSlots) {
            line.append(' ').append(slot).append('=').append(machine.inventory.getStackInSlot(slot));
        }
        System.out.println(line);
    }
}
