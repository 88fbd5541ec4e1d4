// Plain stand-in of Forge's IForgeRegistry (the real game supplies it): the entries of one registry by name.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class IForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    public void register(ResourceLocation name, V value) {
        if (entries.putIfAbsent(name, value) != null) throw new IllegalArgumentException("Duplicate registration " + name);
        if (value instanceof ForgeRegistryEntry) ((ForgeRegistryEntry<?>) value).setRegistryName(name);
    }

    @Nullable
    public V getValue(ResourceLocation name) { return entries.get(name); }

    public List<V> getValues() { return new ArrayList<>(entries.values()); }
}
