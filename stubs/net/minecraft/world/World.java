// Stand-in for Minecraft's World (host code, not the mod's): block states and tile entities by
// position, and a tick as the server runs it.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class World implements IBlockAccess {
    private static final IBlockState AIR = new Block(new Material()).func_176223_P();

    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final List<TileEntity> field_147482_g = new ArrayList<>();
    private final Map<BlockPos, IBlockState> states = new HashMap<>();
    private final Map<BlockPos, TileEntity> tiles = new HashMap<>();
    private long totalTime;

    public World(int dimension, boolean remote) {
        this.field_73011_w = new WorldProvider(dimension);
        this.field_72995_K = remote;
    }

    public long func_82737_E() {
        return totalTime;
    }

    public void setTotalWorldTime(long time) {
        totalTime = time;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return tiles.get(pos);
    }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = states.get(pos);
        return state == null ? AIR : state;
    }

    /** Places the state; the tile there stays unless its shouldRefresh says the new state replaces it. */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        IBlockState old = func_180495_p(pos);
        states.put(pos, state);
        TileEntity tile = tiles.get(pos);
        if (tile != null && tile.shouldRefresh(this, pos, old, state)) {
            removeTileEntity(pos);
            tile = null;
        }
        if (tile == null && state.func_177230_c().hasTileEntity(state))
            setTileEntity(pos, state.func_177230_c().createTileEntity(this, state));
        return true;
    }

    /** Sends the block to watching clients; this stand-in has none. */
    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) {
    }

    public void setTileEntity(BlockPos pos, TileEntity tile) {
        removeTileEntity(pos);
        tile.setWorld(this);
        tile.setPos(pos);
        tiles.put(pos, tile);
        field_147482_g.add(tile);
    }

    public void removeTileEntity(BlockPos pos) {
        TileEntity old = tiles.remove(pos);
        if (old != null) {
            old.invalidate();
            field_147482_g.remove(old);
        }
    }

    /** One tick: WorldTickEvent START, every ticking tile, WorldTickEvent END, then the clock advances. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.START, this));
        for (TileEntity tile : new ArrayList<>(field_147482_g)) {
            if (tile instanceof ITickable && !tile.func_145837_r())
                ((ITickable) tile).func_73660_a();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(TickEvent.Phase.END, this));
        totalTime++;
    }
}
