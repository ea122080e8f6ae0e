// Stand-in for Cobblemon 1.6's ClientPokedexManager: the knowledge of each species.
package com.cobblemon.mod.common.client.gui.pokedex;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import net.minecraft.resources.ResourceLocation;
import java.util.*;

/**
 * A species with no entry gives ENCOUNTERED here; Cobblemon gives NONE.
 */
public class ClientPokedexManager {
    private final Map<ResourceLocation, PokedexEntryProgress> knowledge = new HashMap<>();
    public PokedexEntryProgress getHighestKnowledgeForSpecies(ResourceLocation species) {
        return knowledge.getOrDefault(species, PokedexEntryProgress.ENCOUNTERED);
    }
    public void setKnowledge(ResourceLocation species, PokedexEntryProgress p) { knowledge.put(species, p); }
}
