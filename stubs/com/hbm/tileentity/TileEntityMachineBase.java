// Stand-in for HBM's TileEntityMachineBase (host code, not the mod's): a machine with an item
// inventory, a range of input slots and a range of output slots.
package com.hbm.tileentity;

import com.hbm.lib.DirPos;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.items.ItemStackHandler;

public abstract class TileEntityMachineBase extends TileEntity {
    public ItemStackHandler inventory;
    private final int firstInput, lastInput, firstOutput, lastOutput;

    /** The inventory is made after TileEntity's constructor, as in HBM. */
    protected TileEntityMachineBase(int slots, int firstInput, int lastInput, int firstOutput, int lastOutput) {
        this.inventory = new ItemStackHandler(slots);
        this.firstInput = firstInput;
        this.lastInput = lastInput;
        this.firstOutput = firstOutput;
        this.lastOutput = lastOutput;
    }

    public boolean isItemValidForSlot(int slot, ItemStack stack) {
        return slot >= firstInput && slot <= lastInput;
    }

    public boolean canExtractItem(int slot, ItemStack stack, int side) {
        return slot >= firstOutput && slot <= lastOutput;
    }

    /** The twelve positions two blocks out from the sides of a 3x3 machine centred here. */
    protected DirPos[] ringPorts() {
        int x = field_174879_c.func_177958_n(), y = field_174879_c.func_177956_o(), z = field_174879_c.func_177952_p();
        DirPos[] ports = new DirPos[12];
        for (int i = -1; i <= 1; i++) {
            ports[i + 1] = new DirPos(x + 2, y, z + i);
            ports[i + 4] = new DirPos(x - 2, y, z + i);
            ports[i + 7] = new DirPos(x + i, y, z + 2);
            ports[i + 10] = new DirPos(x + i, y, z - 2);
        }
        return ports;
    }
}
