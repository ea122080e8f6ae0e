// Stand-in for Cobblemon 1.6's Statuses: the persistent statuses by id.
package com.cobblemon.mod.common.api.pokemon.status;

import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import com.cobblemon.mod.common.pokemon.status.Status;
import net.minecraft.resources.ResourceLocation;
import java.util.*;

public final class Statuses {
    private static final Map<ResourceLocation, Status> ALL = new LinkedHashMap<>();
    private static PersistentStatus p(String id) {
        PersistentStatus s = new PersistentStatus(ResourceLocation.fromNamespaceAndPath("cobblemon", id));
        ALL.put(s.getName(), s);
        return s;
    }

    public static final PersistentStatus POISON = p("poison"), POISON_BADLY = p("poisonbadly"),
            PARALYSIS = p("paralysis"), SLEEP = p("sleep"), FROZEN = p("frozen"), BURN = p("burn");

    private Statuses() {}

    public static Status getStatus(ResourceLocation name) { return ALL.get(name); }
}
