// Stand-in for Refined Storage's TileCable (host code, not the mod's): a tile whose node joins a network.
package com.raoulvdberge.refinedstorage.tile;

import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;
import com.raoulvdberge.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.tileentity.TileEntity;

public class TileCable extends TileEntity implements INetworkNodeProxy<NetworkNode> {
    private final NetworkNode node = new NetworkNode(this);

    @Override
    public NetworkNode getNode() {
        return node;
    }
}
