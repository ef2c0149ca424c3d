// Stand-in for Refined Storage's CapabilityNetworkNodeProxy (host code, not the mod's).
package com.raoulvdberge.refinedstorage.capability;

import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityNetworkNodeProxy {
    @SuppressWarnings("rawtypes")
    public static final Capability<INetworkNodeProxy> NETWORK_NODE_PROXY_CAPABILITY = new Capability<>();
}
