// Stand-in for Cobblemon 1.6's IVs: individual values 0-31 (the stand-in defaults to 31).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import java.util.*;

public class IVs {
    private final Map<Stat, Integer> values = new HashMap<>();
    public int getOrDefault(Stat stat) { return values.getOrDefault(stat, 31); }
    public void set(Stat stat, int value) { values.put(stat, Math.max(0, Math.min(31, value))); }
}
