// Stand-in for Refined Storage's NetworkNode (host code, not the mod's): the node of a tile, in a network once joined.
package com.raoulvdberge.refinedstorage.apiimpl.network.node;

import com.raoulvdberge.refinedstorage.api.network.INetwork;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNode;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class NetworkNode implements INetworkNode {
    private final TileEntity tile;
    private INetwork network;

    public NetworkNode(TileEntity tile) {
        this.tile = tile;
    }

    @Override
    public int getEnergyUsage() {
        // Fixed at one for every node here; in Refined Storage each node type reports its own
        // usage.
        return 1;
    }

    @Override
    public ItemStack getItemStack() {
        return ItemStack.field_190927_a;
    }

    @Override
    public void onConnected(INetwork network) {
        this.network = network;
    }

    @Override
    public void onDisconnected(INetwork network) {
        this.network = null;
    }

    @Override
    public boolean canUpdate() {
        return network != null;
    }

    @Override
    public INetwork getNetwork() {
        return network;
    }

    /**
     * Empty here, whereas Refined Storage's node update also tracks redstone and the node's active
     * state.
     */
    @Override
    public void update() {
    }

    @Override
    public NBTTagCompound write(NBTTagCompound tag) {
        return tag;
    }

    @Override
    public BlockPos getPos() {
        return tile.func_174877_v();
    }

    @Override
    public World getWorld() {
        return tile.func_145831_w();
    }

    @Override
    public void markDirty() {
        tile.func_70296_d();
    }

    @Override
    public String getId() {
        return "refinedstorage:" + tile.getClass().getSimpleName();
    }
}
