// Stand-in for HBM's machine process module (host code, not the mod's): the input slots and the
// recipe the player selected.
package com.hbm.module.machine;

import com.hbm.inventory.recipes.loader.GenericRecipe;

public class ModuleMachineBase {
    public final int[] inputSlots;
    public GenericRecipe recipe;

    public ModuleMachineBase(int... inputSlots) {
        this.inputSlots = inputSlots;
    }

    public GenericRecipe getRecipe() {
        return recipe;
    }
}
