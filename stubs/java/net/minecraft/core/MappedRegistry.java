// Stand-in for Minecraft 1.21.1's MappedRegistry: a Registry backed by two maps (written by H3).
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final String name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(String name) { this.name = name; }

    /**
     * Accepts null and never freezes; Minecraft rejects a null key or value and any write once the
     * registry is frozen.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + name);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override public ResourceLocation getKey(T value) { return byValue.get(value); }
    @Override public T get(ResourceLocation id) { return byId.get(id); }
    @Override public Set<ResourceLocation> keySet() { return byId.keySet(); }
    @Override public String toString() { return "Registry[" + name + "]"; }
}
