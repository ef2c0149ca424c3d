// Stand-in for HBM's ChemplantRecipes (host code, not the mod's): each chemistry template item and its item inputs.
package com.hbm.inventory;

import com.hbm.inventory.RecipesCommon.AStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ChemplantRecipes {
    public static final Map<Item, AStack[]> recipes = new HashMap<>();

    public static AStack[] getChemInputFromTempate(ItemStack template) {
        return template.func_190926_b() ? null : recipes.get(template.func_77973_b());
    }
}
