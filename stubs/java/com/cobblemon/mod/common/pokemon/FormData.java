// Stand-in for Cobblemon 1.6's FormData: the (standard) form of a species with its yields.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.Map;

public class FormData {
    private final Species species;

    public FormData(Species species) { this.species = species; }

    public Map<Stat, Integer> getEvYield() { return species.evYield; }
    public int getBaseExperienceYield() { return species.baseExperienceYield; }
}
