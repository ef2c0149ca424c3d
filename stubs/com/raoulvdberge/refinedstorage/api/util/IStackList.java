// Stand-in for Refined Storage's IStackList (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.util;

import java.util.Collection;

import javax.annotation.Nullable;

public interface IStackList<T> {
    /** The stored stack like the given one; flags: 1 compares damage, 2 compares NBT. */
    @Nullable
    T get(T stack, int flags);

    Collection<T> getStacks();
}
