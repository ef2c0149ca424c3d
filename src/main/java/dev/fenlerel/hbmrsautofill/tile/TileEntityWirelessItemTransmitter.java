/*
 * Ticking tile entity that, on every ticksBetweenScans-th world tick, locks onto a machine found
 * by MachineAdapters.findNear and runs MachineTransferService against a Refined Storage network.
 * It uses an adjacent node's network if one can run. Otherwise it falls back to the nearest
 * unlocked transmitter in the same world that has one, so unlocked transmitters act as relays for
 * locked ones. The mode lives both in a field and in the block state's MODE property: each scan
 * reads the state and then writes the field back to it. Lock, target position, dimension and mode
 * are saved to NBT, and each scan that moves anything costs one unit of network energy.
 */
package dev.fenlerel.hbmrsautofill.tile;

import com.raoulvdberge.refinedstorage.api.network.INetwork;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNode;
import com.raoulvdberge.refinedstorage.api.network.node.INetworkNodeProxy;
import com.raoulvdberge.refinedstorage.api.util.Action;
import com.raoulvdberge.refinedstorage.capability.CapabilityNetworkNodeProxy;

import dev.fenlerel.hbmrsautofill.block.BlockWirelessItemTransmitter;
import dev.fenlerel.hbmrsautofill.config.AutofillConfig;
import dev.fenlerel.hbmrsautofill.integration.MachineAdapter;
import dev.fenlerel.hbmrsautofill.integration.MachineAdapters;
import dev.fenlerel.hbmrsautofill.integration.MachineTransferService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntityWirelessItemTransmitter extends TileEntity implements ITickable
{
	/**
	 * Mode values line up with the block state's MODE values; any other stored value is read back
	 * as MODE_INPUT_ONLY.
	 */
	private static final int MODE_INPUT_ONLY = 0;
	private static final int MODE_INPUT_AND_OUTPUT = 1;
	private static final int ENERGY_PER_OPERATION = 1;
	/**
	 * Static and shared by every transmitter, keyed by dimension id.
	 */
	private static final Map<Integer, AnchorCache> ANCHOR_CACHES = new HashMap<>();

	private int mode = MODE_INPUT_ONLY;
	private boolean targetLocked;
	/**
	 * Can be null while targetLocked is true after loading NBT without coordinates;
	 * resetBrokenLock clears such a lock.
	 */
	private BlockPos targetPos;
	private int targetDimension;

	@Override
	public void func_73660_a()
	{
		if(field_145850_b == null || field_145850_b.field_72995_K || !AutofillConfig.enabled || func_145837_r())
		{
			return;
		}

		// Clamped to 1 so a zero or negative setting means every tick instead of a modulo by zero.
		// Example: interval 20 runs at world times 0, 20 and 40.
		int interval = Math.max(1, AutofillConfig.ticksBetweenScans);

		if(field_145850_b.func_82737_E() % interval != 0L)
		{
			return;
		}

		// The block state takes precedence over the field, and syncBlockStateMode then writes the
		// result back only if the state still differs.
		refreshModeFromBlockState();
		syncBlockStateMode();
		// This must run before binding, so a lock restored without coordinates, or one whose
		// machine is gone, is cleared and rebound on this same scan.
		resetBrokenLock();
		bindTargetIfNeeded();

		if(!targetLocked)
		{
			return;
		}

		MachineAdapter target = getTargetMachine();

		if(target == null)
		{
			return;
		}

		INetwork network = findUsableNetwork();

		if(network == null || !hasEnergy(network))
		{
			return;
		}

		// Inputs are filled first and outputs get only what is left. Example: budget 64 with 50
		// moved into inputs leaves 14 for export.
		int budget = AutofillConfig.maxItemsPerMachineScan;
		int moved = MachineTransferService.fillInputs(target, network, budget);

		if(isOutputMode() && moved < budget)
		{
			moved += MachineTransferService.exportOutputs(target, network, budget - moved);
		}

		// Energy is charged once per scan, not per item, and only when something moved.
		if(moved > 0)
		{
			consumeEnergy(network);
		}
	}

	public boolean isOutputMode()
	{
		return mode == MODE_INPUT_AND_OUTPUT;
	}

	/**
	 * Flips between the two modes, calls func_70296_d, and pushes the new mode into the block
	 * state.
	 */
	public void toggleMode()
	{
		mode = isOutputMode() ? MODE_INPUT_ONLY : MODE_INPUT_AND_OUTPUT;
		func_70296_d();
		syncBlockStateMode();
	}

	/**
	 * Checks neighbours in EnumFacing.field_82609_l order and returns the first network whose
	 * canRun is true.
	 */
	@Nullable
	public INetwork findAdjacentNetwork()
	{
		for(EnumFacing facing : EnumFacing.field_82609_l)
		{
			INetwork network = getNetworkAt(field_174879_c.func_177972_a(facing), facing.func_176734_d());

			if(network != null && network.canRun())
			{
				return network;
			}
		}

		return null;
	}

	/**
	 * Locking happens once. After a target is found, its position and the current dimension are
	 * stored and a block update with flag 3 is sent, and no new search runs until resetBrokenLock
	 * clears the lock.
	 */
	private void bindTargetIfNeeded()
	{
		if(targetLocked)
		{
			return;
		}

		MachineAdapter target = MachineAdapters.findNear(field_145850_b, field_174879_c);

		if(target == null)
		{
			return;
		}

		targetLocked = true;
		targetPos = target.getPos();
		targetDimension = field_145850_b.field_73011_w.getDimension();
		func_70296_d();
		field_145850_b.func_184138_a(field_174879_c, field_145850_b.func_180495_p(field_174879_c), field_145850_b.func_180495_p(field_174879_c), 3);
	}

	/**
	 * Clears the lock when the coordinates are missing or the tile at targetPos no longer yields
	 * an adapter. targetPos is kept, but the next successful bind overwrites it.
	 */
	private void resetBrokenLock()
	{
		if(targetLocked && (targetPos == null || MachineAdapters.from(field_145850_b.func_175625_s(targetPos)) == null))
		{
			targetLocked = false;
			targetDimension = 0;
			func_70296_d();
		}
	}

	@Nullable
	private MachineAdapter getTargetMachine()
	{
		// A target saved under another dimension id yields no machine instead of reading the same
		// coordinates in this world.
		if(!targetLocked || targetPos == null || targetDimension != field_145850_b.field_73011_w.getDimension())
		{
			return null;
		}

		return MachineAdapters.from(field_145850_b.func_175625_s(targetPos));
	}

	/**
	 * Prefers a running adjacent network; otherwise it picks the anchor with the smallest squared
	 * distance and skips this transmitter's own position. On a tie, the first anchor in tile-list
	 * order is kept.
	 */
	@Nullable
	private INetwork findUsableNetwork()
	{
		INetwork adjacent = findAdjacentNetwork();

		if(adjacent != null && adjacent.canRun())
		{
			return adjacent;
		}

		NetworkAnchor closest = null;
		long closestDistance = Long.MAX_VALUE;

		for(NetworkAnchor anchor : getNetworkAnchors())
		{
			if(anchor.pos.equals(field_174879_c) || anchor.network == null || !anchor.network.canRun())
			{
				continue;
			}

			long distance = distanceSq(field_174879_c, anchor.pos);

			if(distance < closestDistance)
			{
				closest = anchor;
				closestDistance = distance;
			}
		}

		return closest == null ? null : closest.network;
	}

	private boolean hasEnergy(INetwork network)
	{
		if(network.getEnergy() == null)
		{
			return false;
		}

		// The simulated extract skips the scan when the network lacks ENERGY_PER_OPERATION or has
		// no energy object.
		return network.getEnergy().extract(ENERGY_PER_OPERATION, Action.SIMULATE) >= ENERGY_PER_OPERATION;
	}

	private void consumeEnergy(INetwork network)
	{
		network.getEnergy().extract(ENERGY_PER_OPERATION, Action.PERFORM);
	}

	// Unlocked transmitters next to a running network act as relays; cached once per dimension and tick
	private List<NetworkAnchor> getNetworkAnchors()
	{
		int dimension = field_145850_b.field_73011_w.getDimension();
		long time = field_145850_b.func_82737_E();
		AnchorCache cache = ANCHOR_CACHES.get(dimension);

		// Reusing an entry built at the same world time means all transmitters in a dimension
		// share one walk of the loaded tile list per tick.
		if(cache != null && cache.time == time)
		{
			return cache.anchors;
		}

		List<NetworkAnchor> anchors = new ArrayList<>();

		for(TileEntity tile : field_145850_b.field_147482_g)
		{
			if(!(tile instanceof TileEntityWirelessItemTransmitter) || tile.func_145837_r())
			{
				continue;
			}

			TileEntityWirelessItemTransmitter transmitter = (TileEntityWirelessItemTransmitter) tile;

			// Locked transmitters never serve as relays, so a transmitter bound to a machine
			// cannot be another transmitter's fallback.
			if(transmitter.targetLocked)
			{
				continue;
			}

			INetwork network = transmitter.findAdjacentNetwork();

			if(network != null && network.canRun())
			{
				anchors.add(new NetworkAnchor(transmitter.func_174877_v(), network));
			}
		}

		ANCHOR_CACHES.put(dimension, new AnchorCache(time, anchors));
		return anchors;
	}

	private long distanceSq(BlockPos first, BlockPos second)
	{
		// Each coordinate difference is widened to long before squaring, so large gaps do not
		// overflow int. Example: (0,0,0) to (3,4,0) gives 25.
		long x = first.func_177958_n() - second.func_177958_n();
		long y = first.func_177956_o() - second.func_177956_o();
		long z = first.func_177952_p() - second.func_177952_p();
		return x * x + y * y + z * z;
	}

	private void syncBlockStateMode()
	{
		if(field_145850_b == null || field_174879_c == null)
		{
			return;
		}

		IBlockState state = field_145850_b.func_180495_p(field_174879_c);

		if(!(state.func_177230_c() instanceof BlockWirelessItemTransmitter))
		{
			return;
		}

		int stateMode = state.func_177229_b(BlockWirelessItemTransmitter.MODE);

		// Writes the block state, with flag 3, only when its mode differs, so an unchanged mode
		// causes no state update.
		if(stateMode != mode)
		{
			field_145850_b.func_180501_a(field_174879_c, state.func_177226_a(BlockWirelessItemTransmitter.MODE, mode), 3);
		}
	}

	private void refreshModeFromBlockState()
	{
		if(field_145850_b == null || field_174879_c == null)
		{
			return;
		}

		IBlockState state = field_145850_b.func_180495_p(field_174879_c);

		if(state.func_177230_c() instanceof BlockWirelessItemTransmitter)
		{
			mode = state.func_177229_b(BlockWirelessItemTransmitter.MODE) == MODE_INPUT_AND_OUTPUT ? MODE_INPUT_AND_OUTPUT : MODE_INPUT_ONLY;
		}
	}

	/**
	 * Keeps this tile entity when only the block state changes, such as a MODE update, and
	 * replaces it only when the block itself changes.
	 */
	public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState)
	{
		return oldState.func_177230_c() != newState.func_177230_c();
	}

	@Nullable
	private INetwork getNetworkAt(BlockPos networkPos, EnumFacing side)
	{
		TileEntity tile = field_145850_b.func_175625_s(networkPos);
		INetworkNode node = getNetworkNode(tile, side);
		return node == null ? null : node.getNetwork();
	}

	@Nullable
	private INetworkNode getNetworkNode(TileEntity tile, EnumFacing side)
	{
		if(tile == null)
		{
			return null;
		}

		// A tile that is itself a node proxy is used directly; any other tile is asked for the
		// node proxy capability on the given side.
		if(tile instanceof INetworkNodeProxy)
		{
			return ((INetworkNodeProxy<?>) tile).getNode();
		}

		if(!tile.hasCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side))
		{
			return null;
		}

		INetworkNodeProxy<? extends INetworkNode> proxy = tile.getCapability(CapabilityNetworkNodeProxy.NETWORK_NODE_PROXY_CAPABILITY, side);
		return proxy == null ? null : proxy.getNode();
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound)
	{
		super.func_189515_b(compound);
		compound.func_74768_a("Mode", mode);
		compound.func_74757_a("TargetLocked", targetLocked);

		// Coordinates and dimension are written only when a position exists, so a lock without a
		// target saves TargetLocked alone.
		if(targetPos != null)
		{
			compound.func_74768_a("TargetX", targetPos.func_177958_n());
			compound.func_74768_a("TargetY", targetPos.func_177956_o());
			compound.func_74768_a("TargetZ", targetPos.func_177952_p());
			compound.func_74768_a("TargetDimension", targetDimension);
		}

		return compound;
	}

	@Override
	public void func_145839_a(NBTTagCompound compound)
	{
		super.func_145839_a(compound);
		mode = compound.func_74762_e("Mode") == MODE_INPUT_AND_OUTPUT ? MODE_INPUT_AND_OUTPUT : MODE_INPUT_ONLY;
		targetLocked = compound.func_74767_n("TargetLocked");

		// If any coordinate key is missing, the position is dropped and the dimension reset to 0
		// even when TargetLocked was read as true.
		if(compound.func_74764_b("TargetX") && compound.func_74764_b("TargetY") && compound.func_74764_b("TargetZ"))
		{
			targetPos = new BlockPos(compound.func_74762_e("TargetX"), compound.func_74762_e("TargetY"), compound.func_74762_e("TargetZ"));
			targetDimension = compound.func_74762_e("TargetDimension");
		}
		else
		{
			targetPos = null;
			targetDimension = 0;
		}
	}

	/**
	 * Pairs a relay transmitter's position with its adjacent network, for the distance comparison
	 * in findUsableNetwork.
	 */
	private static final class NetworkAnchor
	{
		private final BlockPos pos;
		private final INetwork network;

		private NetworkAnchor(BlockPos pos, INetwork network)
		{
			this.pos = pos;
			this.network = network;
		}
	}

	/**
	 * Anchor list tagged with the world time it was built at, which getNetworkAnchors compares
	 * against the current time.
	 */
	private static final class AnchorCache
	{
		private final long time;
		private final List<NetworkAnchor> anchors;

		private AnchorCache(long time, List<NetworkAnchor> anchors)
		{
			this.time = time;
			this.anchors = anchors;
		}
	}
}
