// Stand-in for Minecraft 1.21.1's Registry: ids to values and back (written by H3; H1 may extend it).
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation getKey(T value);

    T get(ResourceLocation id);

    Set<ResourceLocation> keySet();

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
