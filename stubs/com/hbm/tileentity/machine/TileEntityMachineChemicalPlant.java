// Stand-in for HBM's chemical plant (host code, not the mod's): slot 1 blueprint, 4-6 inputs, 7-9 outputs.
package com.hbm.tileentity.machine;

import com.hbm.lib.DirPos;
import com.hbm.module.machine.ModuleMachineBase;
import com.hbm.tileentity.TileEntityMachineBase;

public class TileEntityMachineChemicalPlant extends TileEntityMachineBase {
    public ModuleMachineBase chemplantModule = new ModuleMachineBase(4, 5, 6);

    public TileEntityMachineChemicalPlant() {
        super(10, 4, 6, 7, 9);
    }

    public DirPos[] getConPos() {
        return ringPorts();
    }
}
