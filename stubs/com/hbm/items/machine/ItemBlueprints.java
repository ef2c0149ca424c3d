// Stand-in for HBM's ItemBlueprints (host code, not the mod's): a blueprint names its pool in its NBT.
package com.hbm.items.machine;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemBlueprints extends Item {
    /** The pool of a blueprint, or null for any other stack. */
    public static String grabPool(ItemStack stack) {
        if (!(stack.func_77973_b() instanceof ItemBlueprints) || stack.func_77978_p() == null)
            return null;
        return stack.func_77978_p().getString("pool");
    }
}
