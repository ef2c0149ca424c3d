/*
 * On the server, at a configured tick interval, visits every loaded tile that MachineAdapters
 * recognizes as a supported machine and looks for a running Refined Storage network to feed it.
 * Wired lookup comes first: blocks at the machine's connection ports, then the six blocks around
 * its core. If that finds nothing and wireless support is on, the nearest powered transmitter in
 * range is used. Transmitters are gathered once per scan into WirelessNetworkLink snapshots shared
 * by all machines in that scan. The chosen network goes to MachineTransferService.fillInputs with
 * the per-scan item cap.
 */
package dev.fenlerel.hbmrsautofill.integration;

import com.hbm.lib.DirPos;
import com.raoulvdberge.refinedstorage.api.network.INetwork;
import com.raoulvdberge.refinedstorage.api.network.IWirelessTransmitter;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNode;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;
import com.raoulvdberge.refinedstorage.capability.CapabilityNetworkNodeProxy;

import dev.fenlerel.hbmrsautofill.config.AutofillConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class AssemblyAutofillHandler {

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // Skips when disabled, during the START phase so each tick is handled once, and on client
        // worlds (the same field_72995_K flag the proxy provider treats as client).
        if (!AutofillConfig.enabled || event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
            return;
        }

        // The config clamps to 1..200, but the field is public and mutable, so the max keeps the
        // modulo from dividing by zero. With 10, counter values 40 and 50 scan and 41 to 49 skip.
        int interval = Math.max(1, AutofillConfig.ticksBetweenScans);

        if (event.world.func_82737_E() % interval != 0L) {
            return;
        }

        List<TileEntity> loadedTiles = event.world.field_147482_g;
        // An empty list when wireless is off means findWirelessNetwork would find nothing even if
        // it were reached.
        List<WirelessNetworkLink> wirelessLinks = AutofillConfig.wirelessTransmitters
                ? collectWirelessLinks(loadedTiles)
                : Collections.emptyList();

        // Indexed loop that re-reads size on every pass instead of using an iterator.
        for (int i = 0; i < loadedTiles.size(); i++) {
            TileEntity tile = loadedTiles.get(i);
            if (tile == null || tile.func_145837_r()) {
                continue;
            }

            MachineAdapter machine = MachineAdapters.from(tile);
            if (machine != null) {
                autofill(machine, wirelessLinks);
            }
        }
    }

    /**
     * Wireless is tried only when no wired network was found. canRun is checked again here because
     * the chosen network must be runnable before any items move.
     */
    private void autofill(MachineAdapter machine, List<WirelessNetworkLink> wirelessLinks) {
        INetwork network = findConnectedNetwork(machine);

        if (network == null && AutofillConfig.wirelessTransmitters) {
            network = findWirelessNetwork(machine, wirelessLinks);
        }

        if (network == null || !network.canRun()) {
            return;
        }

        MachineTransferService.fillInputs(machine, network, AutofillConfig.maxItemsPerMachineScan);
    }

    /**
     * Returns the first running network in port order, then in facing order. Returns null when the
     * machine has no world or nothing nearby runs.
     */
    private INetwork findConnectedNetwork(MachineAdapter machine) {
        World world = machine.getWorld();
        if (world == null) {
            return null;
        }

        for (DirPos port : machine.getConnectionPorts()) {
            if (port == null) {
                continue;
            }

            INetwork network = getNetworkAt(world, port.getPos());
            if (network != null && network.canRun()) {
                return network;
            }
        }

        // Fall back to blocks directly adjacent to the machine core
        for (EnumFacing facing : EnumFacing.field_82609_l) {
            INetwork network = getNetworkAt(world, machine.getPos().func_177972_a(facing));
            if (network != null && network.canRun()) {
                return network;
            }
        }

        return null;
    }

    /**
     * Picks the in-range link with the smallest squared distance. Because equal distances are
     * skipped, the earlier link in the list wins a tie: two links both at 25 keep the first.
     */
    private INetwork findWirelessNetwork(MachineAdapter machine, List<WirelessNetworkLink> wirelessLinks) {
        int dimension = machine.getWorld().field_73011_w.getDimension();
        BlockPos machinePos = machine.getPos();

        WirelessNetworkLink closest = null;
        long closestDistance = Long.MAX_VALUE;

        for (WirelessNetworkLink link : wirelessLinks) {
            long distance = link.distanceSq(machinePos);
            if (!link.isInRange(dimension, distance) || distance >= closestDistance) {
                continue;
            }

            closest = link;
            closestDistance = distance;
        }

        return closest == null ? null : closest.network;
    }

    /**
     * Keeps only nodes that are wireless transmitters whose network exists and can run, so each
     * link already points at a usable network.
     */
    private List<WirelessNetworkLink> collectWirelessLinks(List<TileEntity> loadedTiles) {
        List<WirelessNetworkLink> links = new ArrayList<>();

        for (int i = 0; i < loadedTiles.size(); i++) {
            TileEntity tile = loadedTiles.get(i);

            if (tile == null || tile.func_145837_r()) {
                continue;
            }

            INetworkNode node = getNetworkNode(tile, null);

            if (!(node instanceof IWirelessTransmitter)) {
                continue;
            }

            INetwork network = node.getNetwork();

            if (network == null || !network.canRun()) {
                continue;
            }

            links.add(new WirelessNetworkLink(network, (IWirelessTransmitter) node));
        }

        return links;
    }

    /**
     * Returns null for an empty position, a tile that is not a node, or a node not yet connected
     * to a network.
     */
    private INetwork getNetworkAt(World world, BlockPos pos) {
        TileEntity tile = world.func_175625_s(pos);
        INetworkNode node = getNetworkNode(tile, null);
        return node == null ? null : node.getNetwork();
    }

    /**
     * A tile that implements the proxy directly wins; otherwise the capability is queried with the
     * given side. HBM machines expose their proxy only in client worlds, so this server-side
     * lookup never treats a machine as a node.
     */
    private INetworkNode getNetworkNode(TileEntity tile, EnumFacing side) {
        if (tile == null) {
            return null;
        }

        if (tile instanceof INetworkNodeProxy) {
            return ((INetworkNodeProxy<?>) tile).getNode();
        }

        if (!tile.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side)) {
            return null;
        }

        INetworkNodeProxy<? extends INetworkNode> proxy = tile.getCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side);
        return proxy == null ? null : proxy.getNode();
    }

    /**
     * A snapshot of one transmitter's network, origin, dimension and range, taken when the scan
     * starts.
     */
    private static final class WirelessNetworkLink {

        private final INetwork network;
        private final BlockPos origin;
        private final int dimension;
        private final int range;

        private WirelessNetworkLink(INetwork network, IWirelessTransmitter transmitter) {
            this.network = network;
            this.origin = transmitter.getOrigin();
            this.dimension = transmitter.getDimension();
            // A negative range becomes 0, so only a machine at the origin itself would count as in
            // range.
            this.range = Math.max(0, transmitter.getRange());
        }

        private boolean isInRange(int dimension, long distance) {
            // Squared in long to avoid int overflow. A range of 64 gives 4096, so a machine at
            // squared distance 4096 is in range and one at 4097 is not.
            long rangeSq = (long) range * range;
            return this.dimension == dimension && distance <= rangeSq;
        }

        /**
         * Squared Euclidean distance in long, with no square root. For origin (0,64,0) and pos
         * (3,68,0): 9+16+0 = 25.
         */
        private long distanceSq(BlockPos pos) {
            long x = origin.func_177958_n() - pos.func_177958_n();
            long y = origin.func_177956_o() - pos.func_177956_o();
            long z = origin.func_177952_p() - pos.func_177952_p();
            return x * x + y * y + z * z;
        }
    }
}
