// Stand-in for HBM's older assembler (host code, not the mod's): slot 4 template, 5 output, 6-17 inputs.
package com.hbm.tileentity.machine;

import com.hbm.lib.DirPos;
import com.hbm.tileentity.TileEntityMachineBase;

public class TileEntityMachineAssembler extends TileEntityMachineBase {
    public TileEntityMachineAssembler() {
        super(18, 6, 17, 5, 5);
    }

    public DirPos[] getConPos() {
        return ringPorts();
    }
}
