/*
 * Draws four thin dark rods for a Refined Storage cable tile, running from the cable's centre out
 * past the face returned by AssemblyPortLocator.getAttachmentFacing. Nothing is drawn unless the
 * cableVisualAttachment config flag is on. The render method brackets the drawing between
 * GlStateManager calls that are undone in reverse order afterwards. renderCableFrame picks an axis
 * from the facing, and drawBox fills the shared Tessellator buffer with quads through vertex. Only
 * the four horizontal facings produce geometry.
 */
package dev.fenlerel.hbmrsautofill.client;

import com.raoulvdberge.refinedstorage.tile.TileCable;

import dev.fenlerel.hbmrsautofill.config.AutofillConfig;
import dev.fenlerel.hbmrsautofill.integration.AssemblyPortLocator;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;

public class CableAttachmentRenderer extends TileEntitySpecialRenderer<TileCable> {
    /**
     * Each rod is 0.0625 (1/16) thick on both cross axes, placed at 0.3125..0.375 or
     * 0.625..0.6875. Pairing these two ranges gives four rods in a square around the block's
     * centre line.
     */
    private static final double ROD_MIN = 0.3125D;
    private static final double ROD_MAX = 0.375D;
    private static final double ROD_MIN_2 = 0.625D;
    private static final double ROD_MAX_2 = 0.6875D;
    /**
     * Rods start at the block centre and reach OVERHANG beyond the attached face. For EAST this
     * means x runs from 0.5 to 1 + 0.25 = 1.25.
     */
    private static final double LENGTH_START = 0.5D;
    private static final double OVERHANG = 0.25D;

    @Override
    public void func_192841_a(TileCable te, double x, double y, double z, float partialTicks, int destroyStage, float alpha) {
        if (!AutofillConfig.cableVisualAttachment) return;
        // Both the tile and its world are checked, because the world is passed to the port lookup
        // on the next line.
        if (te == null || te.func_145831_w() == null) return;

        EnumFacing facing = AssemblyPortLocator.getAttachmentFacing(te.func_145831_w(), te.func_174877_v());
        if (facing == null) return; // only render on attached end

        // Every call in this setup block is matched by a restoring call after the draw, in reverse
        // order. Adding a state change here without undoing it below would leak into other
        // renderers.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Begins a mode 7 draw in which each run of four vertex() calls from drawBox forms one
        // face.
        buffer.func_181668_a(7, DefaultVertexFormats.field_181706_f);

        renderCableFrame(buffer, facing);

        tessellator.func_78381_a();

        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    /**
     * WEST and NORTH run from -0.25 to 0.5, and EAST and SOUTH from 0.5 to 1.25. UP and DOWN hit
     * the default branch, so the buffer is drawn with no vertices.
     */
    private void renderCableFrame(BufferBuilder buffer, EnumFacing facing) {
        switch (facing) {
            case EAST:
                renderAlongX(buffer, LENGTH_START, 1 + OVERHANG);
                break;
            case WEST:
                renderAlongX(buffer, -OVERHANG, LENGTH_START);
                break;
            case SOUTH:
                renderAlongZ(buffer, LENGTH_START, 1 + OVERHANG);
                break;
            case NORTH:
                renderAlongZ(buffer, -OVERHANG, LENGTH_START);
                break;
            default:
                break;
        }
    }

    /**
     * The four rods share the same x span and take the four y/z corner pairs.
     */
    private void renderAlongX(BufferBuilder buffer, double minX, double maxX) {
        drawBox(buffer, minX, ROD_MIN, ROD_MIN, maxX, ROD_MAX, ROD_MAX);
        drawBox(buffer, minX, ROD_MIN_2, ROD_MIN, maxX, ROD_MAX_2, ROD_MAX);
        drawBox(buffer, minX, ROD_MIN, ROD_MIN_2, maxX, ROD_MAX, ROD_MAX_2);
        drawBox(buffer, minX, ROD_MIN_2, ROD_MIN_2, maxX, ROD_MAX_2, ROD_MAX_2);
    }

    /**
     * The same layout as renderAlongX, with z as the length axis and x/y as the corner pairs.
     */
    private void renderAlongZ(BufferBuilder buffer, double minZ, double maxZ) {
        drawBox(buffer, ROD_MIN, ROD_MIN, minZ, ROD_MAX, ROD_MAX, maxZ);
        drawBox(buffer, ROD_MIN_2, ROD_MIN, minZ, ROD_MAX_2, ROD_MAX, maxZ);
        drawBox(buffer, ROD_MIN, ROD_MIN_2, minZ, ROD_MAX, ROD_MAX_2, maxZ);
        drawBox(buffer, ROD_MIN_2, ROD_MIN_2, minZ, ROD_MAX_2, ROD_MAX_2, maxZ);
    }

    /**
     * Emits 24 vertices, six faces of four corners each, all in the opaque colour (34, 38, 38,
     * 255).
     */
    private void drawBox(BufferBuilder buffer, double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        int r = 34, g = 38, b = 38, a = 255;
        vertex(buffer, minX, minY, minZ, r, g, b, a); vertex(buffer, maxX, minY, minZ, r, g, b, a);
        vertex(buffer, maxX, maxY, minZ, r, g, b, a); vertex(buffer, minX, maxY, minZ, r, g, b, a);
        vertex(buffer, minX, minY, maxZ, r, g, b, a); vertex(buffer, minX, maxY, maxZ, r, g, b, a);
        vertex(buffer, maxX, maxY, maxZ, r, g, b, a); vertex(buffer, maxX, minY, maxZ, r, g, b, a);
        vertex(buffer, minX, minY, minZ, r, g, b, a); vertex(buffer, minX, minY, maxZ, r, g, b, a);
        vertex(buffer, maxX, minY, maxZ, r, g, b, a); vertex(buffer, maxX, minY, minZ, r, g, b, a);
        vertex(buffer, minX, maxY, minZ, r, g, b, a); vertex(buffer, maxX, maxY, minZ, r, g, b, a);
        vertex(buffer, maxX, maxY, maxZ, r, g, b, a); vertex(buffer, minX, maxY, maxZ, r, g, b, a);
        vertex(buffer, minX, minY, minZ, r, g, b, a); vertex(buffer, minX, maxY, minZ, r, g, b, a);
        vertex(buffer, minX, maxY, maxZ, r, g, b, a); vertex(buffer, minX, minY, maxZ, r, g, b, a);
        vertex(buffer, maxX, minY, minZ, r, g, b, a); vertex(buffer, maxX, minY, maxZ, r, g, b, a);
        vertex(buffer, maxX, maxY, maxZ, r, g, b, a); vertex(buffer, maxX, maxY, minZ, r, g, b, a);
    }

    /**
     * One helper gives every corner the same chained position-then-colour call order.
     */
    private void vertex(BufferBuilder buffer, double x, double y, double z, int r, int g, int b, int a) {
        buffer.func_181662_b(x, y, z).func_181669_b(r, g, b, a).func_181675_d();
    }
}
