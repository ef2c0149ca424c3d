// Stand-in for Refined Storage's TileWirelessTransmitter (host code, not the mod's): a node that
// reaches its network's range around it, in its own dimension.
package com.raoulvdberge.refinedstorage.tile;

import com.raoulvdberge.refinedstorage.api.network.IWirelessTransmitter;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;
import com.raoulvdberge.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.util.math.BlockPos;
import net.minecraft.tileentity.TileEntity;

public class TileWirelessTransmitter extends TileEntity implements INetworkNodeProxy<TileWirelessTransmitter.Node> {
    private final Node node = new Node(this);

    @Override
    public Node getNode() {
        return node;
    }

    public static class Node extends NetworkNode implements IWirelessTransmitter {
        public int range = 16;

        Node(TileEntity tile) {
            super(tile);
        }

        @Override
        public int getRange() {
            return range;
        }

        @Override
        public BlockPos getOrigin() {
            return getPos();
        }

        @Override
        public int getDimension() {
            return getWorld().field_73011_w.getDimension();
        }
    }
}
