// Stand-in for Minecraft 1.21.1's TagKey: a named tag of a registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return new TagKey<>(registry, id);
    }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
