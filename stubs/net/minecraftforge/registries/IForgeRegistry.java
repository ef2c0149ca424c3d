// Stand-in for Forge's IForgeRegistry (host code, not the mod's).
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
    void register(V value);
}
