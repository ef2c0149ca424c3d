// Stand-in for Refined Storage's IWirelessTransmitter (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.network;

import net.minecraft.util.math.BlockPos;

public interface IWirelessTransmitter {
    int getRange();

    BlockPos getOrigin();

    int getDimension();
}
