// Stand-in for Refined Storage's network (host code, not the mod's): stored items up to a
// capacity, stored energy, and a switch.
package com.raoulvdberge.refinedstorage.apiimpl.network;

import com.raoulvdberge.refinedstorage.api.energy.IEnergy;
import com.raoulvdberge.refinedstorage.api.network.INetwork;
import com.raoulvdberge.refinedstorage.api.storage.IStorageCache;
import com.raoulvdberge.refinedstorage.api.util.Action;
import com.raoulvdberge.refinedstorage.api.util.IStackList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.minecraft.item.ItemStack;

public class Network implements INetwork, IEnergy, IStorageCache<ItemStack>, IStackList<ItemStack> {
    /**
     * canRun only reads this flag, while a Refined Storage network also depends on its controller
     * being powered and holding energy.
     */
    public boolean running = true;
    public int energy;
    public int capacity;
    private final List<ItemStack> stacks = new ArrayList<>();

    public Network(int energy, int capacity) {
        this.energy = energy;
        this.capacity = capacity;
    }

    @Override
    public boolean canRun() {
        return running;
    }

    @Override
    public IEnergy getEnergy() {
        return this;
    }

    @Override
    public int extract(int amount, Action action) {
        int taken = Math.min(amount, energy);
        if (action == Action.PERFORM)
            energy -= taken;
        return taken;
    }

    @Override
    public ItemStack insertItem(ItemStack stack, int size, Action action) {
        int stored = 0;
        for (ItemStack held : stacks) {
            stored += held.func_190916_E();
        }
        // Items share one list capped by the total count of all stacks, rather than going into
        // storage disks as in Refined Storage.
        int accepted = Math.max(0, Math.min(size, capacity - stored));
        if (accepted > 0 && action == Action.PERFORM) {
            ItemStack held = get(stack, 3);
            if (held != null) {
                held.func_190917_f(accepted);
            } else {
                held = stack.func_77946_l();
                held.func_190920_e(accepted);
                stacks.add(held);
            }
        }
        if (accepted == size)
            return null;
        ItemStack remainder = stack.func_77946_l();
        remainder.func_190920_e(size - accepted);
        return remainder;
    }

    @Override
    public ItemStack extractItem(ItemStack stack, int size, int flags, Action action) {
        ItemStack held = get(stack, flags);
        int taken = held == null ? 0 : Math.min(size, held.func_190916_E());
        if (taken <= 0)
            return null;
        ItemStack result = held.func_77946_l();
        result.func_190920_e(taken);
        if (action == Action.PERFORM) {
            held.func_190918_g(taken);
            if (held.func_190916_E() <= 0)
                stacks.remove(held);
        }
        return result;
    }

    @Override
    public IStorageCache<ItemStack> getItemStorageCache() {
        return this;
    }

    @Override
    public IStackList<ItemStack> getList() {
        return this;
    }

    @Override
    public ItemStack get(ItemStack stack, int flags) {
        for (ItemStack held : stacks) {
            if (held.func_77973_b() == stack.func_77973_b() && ((flags & 1) == 0 || held.func_77952_i() == stack.func_77952_i())
                    && ((flags & 2) == 0 || Objects.equals(held.func_77978_p(), stack.func_77978_p())))
                return held;
        }
        return null;
    }

    @Override
    public Collection<ItemStack> getStacks() {
        return new ArrayList<>(stacks);
    }
}
