// Stand-in for Minecraft's TileEntity, with Forge's capabilities (host code, not the mod's).
package net.minecraft.tileentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class TileEntity implements ICapabilityProvider {
    /** The ids given by GameRegistry.registerTileEntity. */
    public static final Map<Class<? extends TileEntity>, ResourceLocation> REGISTRY = new HashMap<>();

    protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);
    private boolean invalid;
    private final List<ICapabilityProvider> capabilities;

    /** As in Forge, capabilities are gathered here, before a subclass has set its own fields. */
    public TileEntity() {
        AttachCapabilitiesEvent<TileEntity> event = new AttachCapabilitiesEvent<>(TileEntity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = new ArrayList<>(event.getCapabilities().values());
    }

    public World func_145831_w() {
        return field_145850_b;
    }

    public void setWorld(World world) {
        field_145850_b = world;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    public void setPos(BlockPos pos) {
        field_174879_c = pos;
    }

    public boolean func_145837_r() {
        return invalid;
    }

    public void invalidate() {
        invalid = true;
    }

    /** Marks the chunk for saving; this stand-in saves nothing. */
    public void func_70296_d() {
    }

    /** Forge asks the old tile whether a new block state replaces it; by default every change does. */
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        // Forge's default gives true only when the block itself changes; this stub gives true for
        // every new state, so even a same-block state change replaces the tile.
        return true;
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        ResourceLocation id = REGISTRY.get(getClass());
        if (id == null)
            throw new RuntimeException(getClass() + " is missing a mapping! Register it with GameRegistry.registerTileEntity");
        // Forge's tile also writes its attached capabilities under "ForgeCaps" and reads them
        // back; this stub saves and loads only the id and position.
        compound.setString("id", id.toString());
        compound.func_74768_a("x", field_174879_c.func_177958_n());
        compound.func_74768_a("y", field_174879_c.func_177956_o());
        compound.func_74768_a("z", field_174879_c.func_177952_p());
        return compound;
    }

    public void func_145839_a(NBTTagCompound compound) {
        field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
    }

    @Override
    public boolean hasCapability(Capability<?> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities) {
            if (provider.hasCapability(capability, facing))
                return true;
        }
        return false;
    }

    @Override
    @Nullable
    public <T> T getCapability(Capability<T> capability, @Nullable EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities) {
            T value = provider.getCapability(capability, facing);
            if (value != null)
                return value;
        }
        return null;
    }
}
