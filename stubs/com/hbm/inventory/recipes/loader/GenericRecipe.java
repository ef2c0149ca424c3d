// Stand-in for HBM's GenericRecipe (host code, not the mod's): a recipe's item inputs and the
// blueprint pools that unlock it (none: always unlocked).
package com.hbm.inventory.recipes.loader;

import com.hbm.inventory.RecipesCommon.AStack;

import java.util.Arrays;

public class GenericRecipe {
    public final AStack[] inputItem;
    public String[] pools = new String[0];

    public GenericRecipe(AStack... inputItem) {
        this.inputItem = inputItem;
    }

    public boolean isPooled() {
        return pools.length > 0;
    }

    public boolean isPartOfPool(String pool) {
        return Arrays.asList(pools).contains(pool);
    }
}
