// Stand-in for Refined Storage's INetwork (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.network;

import com.raoulvdberge.refinedstorage.api.energy.IEnergy;
import com.raoulvdberge.refinedstorage.api.storage.IStorageCache;
import com.raoulvdberge.refinedstorage.api.util.Action;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;

public interface INetwork {
    boolean canRun();

    IEnergy getEnergy();

    /** Returns what did not fit, or null when all of it went in. */
    @Nullable
    ItemStack insertItem(ItemStack stack, int size, Action action);

    /** Returns what was taken, or null; flags: 1 compares damage, 2 compares NBT. */
    @Nullable
    ItemStack extractItem(ItemStack stack, int size, int flags, Action action);

    IStorageCache<ItemStack> getItemStorageCache();
}
