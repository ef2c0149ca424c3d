// Stand-in for HBM's RecipesCommon (host code, not the mod's): recipe ingredients.
package com.hbm.inventory;

import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class RecipesCommon {
    public abstract static class AStack {
        public int stacksize;

        public int count() {
            return stacksize;
        }

        /** Whether the stack is this ingredient; unless ignoreSize, it must also hold enough. */
        public abstract boolean matchesRecipe(ItemStack stack, boolean ignoreSize);

        /** The stacks that can stand for this ingredient. */
        public abstract List<ItemStack> getStackList();
    }

    /** One item with one metadata. */
    public static class ComparableStack extends AStack {
        private final Item item;
        private final int meta;

        public ComparableStack(Item item, int stacksize) {
            this(item, stacksize, 0);
        }

        public ComparableStack(Item item, int stacksize, int meta) {
            this.item = item;
            this.stacksize = stacksize;
            this.meta = meta;
        }

        @Override
        public boolean matchesRecipe(ItemStack stack, boolean ignoreSize) {
            return !stack.func_190926_b() && stack.func_77973_b() == item && stack.func_77952_i() == meta
                    && (ignoreSize || stack.func_190916_E() >= stacksize);
        }

        @Override
        public List<ItemStack> getStackList() {
            return Collections.singletonList(new ItemStack(item, stacksize, meta));
        }
    }
}
