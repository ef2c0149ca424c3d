// Stand-in for HBM's assembly machine (host code, not the mod's): slot 1 blueprint, 4-15 inputs, 16 output.
package com.hbm.tileentity.machine;

import com.hbm.lib.DirPos;
import com.hbm.module.machine.ModuleMachineBase;
import com.hbm.tileentity.TileEntityMachineBase;

public class TileEntityMachineAssemblyMachine extends TileEntityMachineBase {
    public ModuleMachineBase assemblerModule = new ModuleMachineBase(4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15);

    public TileEntityMachineAssemblyMachine() {
        super(17, 4, 15, 16, 16);
    }

    public DirPos[] getConPos() {
        return ringPorts();
    }
}
