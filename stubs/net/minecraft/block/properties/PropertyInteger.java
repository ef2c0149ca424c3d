// Stand-in for Minecraft's PropertyInteger (host code, not the mod's): the integers min..max.
package net.minecraft.block.properties;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class PropertyInteger implements IProperty<Integer> {
    private final String name;
    private final Set<Integer> values = new TreeSet<>();

    /**
     * Unlike Minecraft, accepts a negative min or a max not above min.
     */
    protected PropertyInteger(String name, int min, int max) {
        this.name = name;
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
    }

    public static PropertyInteger func_177719_a(String name, int min, int max) {
        return new PropertyInteger(name, min, max);
    }

    @Override
    public String func_177701_a() {
        return name;
    }

    @Override
    public Collection<Integer> func_177700_c() {
        return values;
    }
}
