/*
 * A minimal Refined Storage network node that stands for an HBM machine. It draws no energy, has
 * no item form, never updates and saves nothing. It only records the network it was connected to.
 * Position, world and dirty-marking delegate to the wrapped machine tile.
 * AssemblyNetworkProxyProvider creates one per machine and hands it out through the node proxy
 * capability.
 */
package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.tileentity.TileEntityMachineBase;
import com.raoulvdberge.refinedstorage.api.network.INetwork;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNode;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

final class AssemblyMachineNetworkNode implements INetworkNode {

    private final TileEntityMachineBase machine;
    private INetwork network;

    AssemblyMachineNetworkNode(TileEntityMachineBase machine) {
        this.machine = machine;
    }

    @Override
    public int getEnergyUsage() {
        return 0;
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
        // Clears only when the disconnecting network is the current one, so a late disconnect from
        // an earlier network cannot wipe a newer connection.
        if (this.network == network) {
            this.network = null;
        }
    }

    @Override
    public boolean canUpdate() {
        // Paired with the empty update, so the network never ticks this node.
        return false;
    }

    @Override
    public INetwork getNetwork() {
        return network;
    }

    @Override
    public void update() {
    }

    @Override
    public NBTTagCompound write(NBTTagCompound tag) {
        return tag;
    }

    @Override
    public BlockPos getPos() {
        return machine.func_174877_v();
    }

    @Override
    public World getWorld() {
        return machine.func_145831_w();
    }

    @Override
    public void markDirty() {
        machine.func_70296_d();
    }

    @Override
    public String getId() {
        // Identifier reported to Refined Storage for this visual-only node.
        return "hbm_rs_machine_visual";
    }
}
