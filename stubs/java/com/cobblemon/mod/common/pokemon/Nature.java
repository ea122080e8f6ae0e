// Stand-in for Cobblemon 1.6's Nature: id, raised and lowered stat (null for neutral natures).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import net.minecraft.resources.ResourceLocation;

public class Nature {
    private final ResourceLocation name;
    private final Stat increasedStat, decreasedStat;

    public Nature(ResourceLocation name, Stat increasedStat, Stat decreasedStat) {
        this.name = name; this.increasedStat = increasedStat; this.decreasedStat = decreasedStat;
    }

    public ResourceLocation getName() { return name; }
    public String getDisplayName() { return "cobblemon.nature." + name.getPath(); }
    public double modifier(Stat stat) { return stat == increasedStat ? 1.1 : stat == decreasedStat ? 0.9 : 1.0; }
}
