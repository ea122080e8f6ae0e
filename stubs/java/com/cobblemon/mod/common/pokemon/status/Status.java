// Stand-in for Cobblemon 1.6's Status: a status condition identified by name.
package com.cobblemon.mod.common.pokemon.status;

import net.minecraft.resources.ResourceLocation;

public class Status {
    private final ResourceLocation name;
    public Status(ResourceLocation name) { this.name = name; }
    public ResourceLocation getName() { return name; }
    public String toString() { return name.toString(); }
}
