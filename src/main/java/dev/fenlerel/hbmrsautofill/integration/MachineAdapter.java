/*
 * Uniform view of a supported HBM machine for the autofill and cable code: its location, item
 * inventory, ingredients, input and output slot indices, connection ports and slot checks.
 * MachineAdapters builds implementations from tiles.
 */
package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.inventory.RecipesCommon;
import com.hbm.lib.DirPos;
import com.hbm.tileentity.TileEntityMachineBase;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.ItemStackHandler;

public interface MachineAdapter {

    TileEntityMachineBase getTile();

    World getWorld();

    BlockPos getPos();

    ItemStackHandler getInventory();

    List<RecipesCommon.AStack> getIngredients();

    int[] getInputSlots();

    int[] getOutputSlots();

    /**
     * The autofill handler walks these in array order, skips null entries and stops at the first
     * running network.
     */
    DirPos[] getConnectionPorts();

    boolean isFlexibleInput();

    boolean isItemValidForSlot(int slot, ItemStack stack);

    boolean canExtractOutput(int slot, ItemStack stack);

    void markDirty();
}
