// Stand-in for Refined Storage's INetworkNode (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.network.node;

import com.raoulvdberge.refinedstorage.api.network.INetwork;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface INetworkNode {
    int getEnergyUsage();

    ItemStack getItemStack();

    void onConnected(INetwork network);

    void onDisconnected(INetwork network);

    boolean canUpdate();

    @Nullable
    INetwork getNetwork();

    void update();

    NBTTagCompound write(NBTTagCompound tag);

    BlockPos getPos();

    World getWorld();

    void markDirty();

    String getId();
}
