// Stand-in for Minecraft's AxisAlignedBB (host code, not the mod's): a box; nothing here asks for its bounds.
package net.minecraft.util.math;

public class AxisAlignedBB {
    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    }
}
