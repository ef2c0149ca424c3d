/*
 * A small block that always creates a TileEntityWirelessItemTransmitter and carries a two-value
 * MODE property stored as metadata. An interaction flips the tile's mode on the server side and
 * reports the new mode to the player as a translated message. The block uses a narrow
 * column-shaped bounding box.
 */
package dev.fenlerel.hbmrsautofill.block;

import dev.fenlerel.hbmrsautofill.Tags;
import dev.fenlerel.hbmrsautofill.tile.TileEntityWirelessItemTransmitter;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockWirelessItemTransmitter extends Block {
    /**
     * MODE only ranges over 0 and 1, and the metadata methods at the bottom keep it in that range.
     */
    public static final PropertyInteger MODE = PropertyInteger.func_177719_a("mode", 0, 1);
    /**
     * The box covers x and z from 0.3125 to 0.6875, a 6/16-wide column centred in the block, and
     * height from 0 to 0.8125 (13/16).
     */
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0.3125D, 0.0D, 0.3125D, 0.6875D, 0.8125D, 0.6875D);

    public BlockWirelessItemTransmitter() {
        super(Material.field_151573_f);
        setRegistryName(Tags.MODID, "wireless_item_transmitter");
        func_149663_c(Tags.MODID + ".wireless_item_transmitter");
        func_149647_a(CreativeTabs.field_78028_d);
        func_149711_c(0.8F);
        func_149752_b(3.0F);
        func_149672_a(SoundType.field_185852_e);
        // Each new instance starts at MODE 0.
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(MODE, 0));
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(World world, IBlockState state) {
        return new TileEntityWirelessItemTransmitter();
    }

    /**
     * When the world's field_72995_K flag is true, this returns true without touching the tile.
     * Otherwise it toggles the tile's mode and sends the player a message keyed on the new
     * isOutputMode value: input_output when true, input_only when false. It returns true in every
     * path, even when the tile is missing or of another type.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                 EnumHand hand, EnumFacing side, float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) {
            return true;
        }

        TileEntity tile = world.func_175625_s(pos);
        // instanceof also rejects null, so a position with no tile skips both the toggle and the
        // message.
        if (tile instanceof TileEntityWirelessItemTransmitter) {
            TileEntityWirelessItemTransmitter transmitter = (TileEntityWirelessItemTransmitter) tile;
            transmitter.toggleMode();
            player.func_146105_b(new TextComponentTranslation(transmitter.isOutputMode()
                    ? "message.hbmrsautofill.transmitter.mode.input_output"
                    : "message.hbmrsautofill.transmitter.mode.input_only"), true);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        return BOX;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public EnumBlockRenderType func_149645_b(IBlockState state) {
        return EnumBlockRenderType.MODEL;
    }

    @Override
    public int func_176201_c(IBlockState state) {
        // The metadata value is the MODE value itself, 0 or 1.
        return state.func_177229_b(MODE);
    }

    @Override
    public IBlockState func_176203_a(int meta) {
        // Any metadata other than 1 maps to MODE 0. For example, a value of 5 falls back to 0 and
        // stays inside the property's 0..1 range.
        return func_176223_P().func_177226_a(MODE, meta == 1 ? 1 : 0);
    }

    @Override
    protected BlockStateContainer func_180661_e() {
        // MODE is the only property in the container, which both the constructor's default state
        // and the metadata mapping rely on.
        return new BlockStateContainer(this, new IProperty[] { MODE });
    }
}
