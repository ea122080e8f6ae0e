// Stand-in for Cobblemon 1.6's Species: name, dex number, types, base stats, EV yield, labels, hitbox.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import java.util.*;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final List<ElementalType> types;
    final Map<Stat, Integer> baseStats, evYield;
    final int baseExperienceYield;
    private final String ability;
    private final List<String> defaultMoves;
    private final Set<String> labels;
    private final float width, height;
    private final FormData standardForm;

    public Species(String name, int dex, List<ElementalType> types, Map<Stat, Integer> baseStats,
                   Map<Stat, Integer> evYield, int baseExperienceYield, String ability,
                   List<String> defaultMoves, Set<String> labels, float width, float height) {
        this.name = name; this.nationalPokedexNumber = dex; this.types = types; this.baseStats = baseStats;
        this.evYield = evYield; this.baseExperienceYield = baseExperienceYield; this.ability = ability;
        this.defaultMoves = defaultMoves; this.labels = labels; this.width = width; this.height = height;
        this.standardForm = new FormData(this);
    }

    public String getName() { return name; }
    public ResourceLocation getResourceIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase(Locale.ROOT));
    }
    public String showdownId() { return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""); }
    /**
     * Returns the list passed in, of any length; Cobblemon's Species builds its types from a
     * primary and an optional secondary type, so there it never has more than two.
     */
    public Iterable<ElementalType> getTypes() { return types; }
    public Map<Stat, Integer> getBaseStats() { return baseStats; }
    public Ability defaultAbility() { return new Ability(ability); }
    public List<String> getDefaultMoves() { return defaultMoves; }
    public Set<String> getLabels() { return labels; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public FormData getStandardForm() { return standardForm; }
    public String toString() { return name; }
}
