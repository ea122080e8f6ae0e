// Stand-in for Cobblemon 1.6's Natures: the 25 natures (rows raise, columns lower Atk/Def/Spe/SpA/SpD).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Nature;
import net.minecraft.resources.ResourceLocation;
import java.util.*;

public final class Natures {
    private static final String[] NAMES = {"hardy", "lonely", "brave", "adamant", "naughty",
            "bold", "docile", "relaxed", "impish", "lax", "timid", "hasty", "serious", "jolly", "naive",
            "modest", "mild", "quiet", "bashful", "rash", "calm", "gentle", "sassy", "careful", "quirky"};
    private static final Stat[] ORDER = {Stats.ATTACK, Stats.DEFENCE, Stats.SPEED, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE};
    private static final Map<String, Nature> ALL = new LinkedHashMap<>();
    static {
        for (int i = 0; i < 25; i++) {
            int up = i / 5, down = i % 5;
            ALL.put(NAMES[i], new Nature(ResourceLocation.fromNamespaceAndPath("cobblemon", NAMES[i]),
                    up == down ? null : ORDER[up], up == down ? null : ORDER[down]));
        }
    }

    private Natures() {}

    public static Nature getNature(String name) { return ALL.get(name.toLowerCase(Locale.ROOT)); }
}
