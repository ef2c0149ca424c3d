// Stand-in for Refined Storage's IEnergy (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.energy;

import com.raoulvdberge.refinedstorage.api.util.Action;

public interface IEnergy {
    /** Returns the energy taken; only PERFORM spends it. */
    int extract(int amount, Action action);
}
