// Stand-in for Refined Storage's INetworkNodeProxy (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.network.node;

public interface INetworkNodeProxy<T extends INetworkNode> {
    T getNode();
}
