// Stand-in for HBM's DirPos (host code, not the mod's): a position where a machine connects.
package com.hbm.lib;

import net.minecraft.util.math.BlockPos;

public class DirPos {
    private final BlockPos pos;

    public DirPos(int x, int y, int z) {
        this.pos = new BlockPos(x, y, z);
    }

    public BlockPos getPos() {
        return pos;
    }
}
