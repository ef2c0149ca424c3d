// Stand-in for HBM's older chemical plant (host code, not the mod's): slot 4 template, 5-8 outputs, 13-16 inputs.
package com.hbm.tileentity.machine;

import com.hbm.lib.DirPos;
import com.hbm.tileentity.TileEntityMachineBase;

public class TileEntityMachineChemplant extends TileEntityMachineBase {
    public TileEntityMachineChemplant() {
        super(21, 13, 16, 5, 8);
    }

    public DirPos[] getConPos() {
        return ringPorts();
    }
}
