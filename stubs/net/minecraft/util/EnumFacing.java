// Stand-in for Minecraft's EnumFacing (host code, not the mod's): the six sides, in Minecraft's order.
package net.minecraft.util;

public enum EnumFacing {
    DOWN(1, 0, -1, 0), UP(0, 0, 1, 0), NORTH(3, 0, 0, -1), SOUTH(2, 0, 0, 1), WEST(5, -1, 0, 0), EAST(4, 1, 0, 0);

    public static final EnumFacing[] field_82609_l = values();

    public final int x, y, z;
    private final int opposite;

    EnumFacing(int opposite, int x, int y, int z) {
        this.opposite = opposite;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public EnumFacing func_176734_d() {
        return field_82609_l[opposite];
    }

    public Axis func_176740_k() {
        return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
    }

    public enum Axis {
        X, Y, Z
    }
}
