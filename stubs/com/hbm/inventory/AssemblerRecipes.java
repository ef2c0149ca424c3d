// Stand-in for HBM's AssemblerRecipes (host code, not the mod's): each assembly template item and its ingredients.
package com.hbm.inventory;

import com.hbm.inventory.RecipesCommon.AStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class AssemblerRecipes {
    public static final Map<Item, List<AStack>> recipes = new HashMap<>();

    public static List<AStack> getRecipeFromTempate(ItemStack template) {
        return template.func_190926_b() ? null : recipes.get(template.func_77973_b());
    }
}
