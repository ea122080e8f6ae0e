// Stand-in for Cobblemon 1.6's EVs: effort values, at most 252 per stat and 510 in total.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import java.util.*;

public class EVs implements Iterable<Map.Entry<Stat, Integer>> {
    public static final int MAX_STAT_VALUE = 252, MAX_TOTAL_VALUE = 510;
    private final Map<Stat, Integer> values = new HashMap<>();

    public int getOrDefault(Stat stat) { return values.getOrDefault(stat, 0); }
    public int get(Stat stat) { return getOrDefault(stat); }
    public void set(Stat stat, int value) { values.put(stat, Math.max(0, Math.min(MAX_STAT_VALUE, value))); }
    public int total() { return values.values().stream().mapToInt(Integer::intValue).sum(); }
    /** Adds as much as the caps allow and returns the amount added. */
    public int add(Stat stat, int amount) {
        int add = Math.max(0, Math.min(amount, Math.min(MAX_STAT_VALUE - getOrDefault(stat), MAX_TOTAL_VALUE - total())));
        values.put(stat, getOrDefault(stat) + add);
        return add;
    }
    public Iterator<Map.Entry<Stat, Integer>> iterator() { return values.entrySet().iterator(); }
    public String toString() { return values.toString(); }
}
