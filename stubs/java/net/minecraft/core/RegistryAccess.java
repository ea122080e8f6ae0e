// Stand-in for Minecraft 1.21.1's RegistryAccess: access to the registries (the built-in ones here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
