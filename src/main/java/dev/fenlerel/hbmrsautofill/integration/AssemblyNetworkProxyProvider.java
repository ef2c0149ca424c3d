/*
 * Capability provider attached to each HBM machine tile, holding one AssemblyMachineNetworkNode
 * and a proxy that returns it. Each query re-resolves the machine adapter. The proxy is exposed
 * only for the node proxy capability, only when cable visual attachment is enabled, only in a
 * client world, and only on a side MachineAdapters reports as a port side. Server worlds never see
 * the capability, so the machine never joins a real network through it.
 */
package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.tileentity.TileEntityMachineBase;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNode;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;
import com.raoulvdberge.refinedstorage.capability.CapabilityNetworkNodeProxy;

import dev.fenlerel.hbmrsautofill.config.AutofillConfig;

import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

final class AssemblyNetworkProxyProvider implements ICapabilityProvider {

    private final TileEntityMachineBase machine;
    private final AssemblyMachineNetworkNode node;
    private final INetworkNodeProxy<INetworkNode> proxy;

    AssemblyNetworkProxyProvider(TileEntityMachineBase machine) {
        this.machine = machine;
        this.node = new AssemblyMachineNetworkNode(machine);
        this.proxy = new INetworkNodeProxy<INetworkNode>() {
            @Override
            public INetworkNode getNode() {
                return AssemblyNetworkProxyProvider.this.node;
            }
        };
    }

    // Exposed only client-side, so cables render attached to port sides without joining the network
    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        // Resolved on every call rather than in the constructor, because the machine's inventory
        // does not exist yet when the provider is attached.
        MachineAdapter adapter = MachineAdapters.from(machine);
        return capability == CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY
                && AutofillConfig.cableVisualAttachment
                && isClientWorld()
                && MachineAdapters.isPortSide(adapter, facing);
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        // Delegating to hasCapability keeps both methods answering the same question, so a side
        // never returns a proxy it claims not to have.
        if (!hasCapability(capability, facing)) {
            return null;
        }

        // The cast is reached only when the requested capability is the node proxy capability.
        return CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY.cast(proxy);
    }

    private boolean isClientWorld() {
        // A tile with no world yet counts as not client, so the capability stays hidden.
        return machine.func_145831_w() != null && machine.func_145831_w().field_72995_K;
    }
}
