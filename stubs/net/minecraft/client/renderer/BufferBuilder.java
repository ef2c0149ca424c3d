// Stand-in for Minecraft's BufferBuilder (host code, not the mod's): records each vertex as
// {x, y, z, red, green, blue, alpha} so that what was drawn can be read.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    public final List<double[]> vertices = new ArrayList<>();
    private double[] current;

    public void func_181668_a(int mode, VertexFormat format) {
        vertices.clear();
    }

    public BufferBuilder func_181662_b(double x, double y, double z) {
        current = new double[] {x, y, z, 0, 0, 0, 0};
        return this;
    }

    public BufferBuilder func_181669_b(int red, int green, int blue, int alpha) {
        current[3] = red;
        current[4] = green;
        current[5] = blue;
        current[6] = alpha;
        return this;
    }

    public void func_181675_d() {
        vertices.add(current);
    }
}
