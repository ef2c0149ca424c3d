// Stand-in for Refined Storage's IStorageCache (host code, not the mod's).
package com.raoulvdberge.refinedstorage.api.storage;

import com.raoulvdberge.refinedstorage.api.util.IStackList;

public interface IStorageCache<T> {
    IStackList<T> getList();
}
