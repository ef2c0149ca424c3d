// Stand-in for Refined Storage's Action (host code, not the mod's): whether a change is only tried or made.
package com.raoulvdberge.refinedstorage.api.util;

public enum Action {
    PERFORM, SIMULATE
}
