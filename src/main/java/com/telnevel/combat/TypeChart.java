/*
 * Builds a fixed type-effectiveness table once, at class load, and answers multiplier lookups
 * against it. The static block fills the table one attacker row at a time through row(), keyed by
 * lowercase type names. The single-type multiplier looks up the attacker's row, then the
 * defender's entry, and falls back to 1× at either step. The multi-type overload multiplies those
 * single results together.
 */
package com.telnevel.combat;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Type-effectiveness chart: how much super/not-very/no effect a move of one Elemental type has on
 * a target of another (or of several types). Hardcoded.
 */
public final class TypeChart {

    private TypeChart() {}

    /** attacker type → defender type → multiplier. Missing pairs are 1×. */
    private static final Map<String, Map<String, Float>> CHART = new HashMap<>();

    /**
     * Arguments must alternate a type name and a Float. A bare int such as 2 would box to Integer
     * and fail the cast, so values are written as 2f.
     */
    private static void row(String attacker, Object... pairs) {
        Map<String, Float> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], (Float) pairs[i + 1]);
        }
        // A later row() call for the same attacker replaces the earlier map outright, so each
        // attacker must appear exactly once.
        CHART.put(attacker, m);
    }

    static {
        // Immunities are stored as 0f, which zeroes out any product in the multi-type overload.
        row("normal",   "rock", 0.5f, "steel", 0.5f, "ghost", 0f);
        row("fire",     "fire", 0.5f, "water", 0.5f, "rock", 0.5f, "dragon", 0.5f, "grass", 2f, "ice", 2f, "bug", 2f, "steel", 2f);
        row("water",    "water", 0.5f, "grass", 0.5f, "dragon", 0.5f, "fire", 2f, "ground", 2f, "rock", 2f);
        row("electric", "electric", 0.5f, "grass", 0.5f, "dragon", 0.5f, "ground", 0f, "water", 2f, "flying", 2f);
        row("grass",    "fire", 0.5f, "grass", 0.5f, "poison", 0.5f, "flying", 0.5f, "bug", 0.5f, "dragon", 0.5f, "steel", 0.5f, "water", 2f, "ground", 2f, "rock", 2f);
        row("ice",      "fire", 0.5f, "water", 0.5f, "ice", 0.5f, "steel", 0.5f, "grass", 2f, "ground", 2f, "flying", 2f, "dragon", 2f);
        row("fighting", "poison", 0.5f, "flying", 0.5f, "psychic", 0.5f, "bug", 0.5f, "fairy", 0.5f, "ghost", 0f, "normal", 2f, "ice", 2f, "rock", 2f, "dark", 2f, "steel", 2f);
        row("poison",   "poison", 0.5f, "ground", 0.5f, "rock", 0.5f, "ghost", 0.5f, "steel", 0f, "grass", 2f, "fairy", 2f);
        row("ground",   "grass", 0.5f, "bug", 0.5f, "flying", 0f, "fire", 2f, "electric", 2f, "poison", 2f, "rock", 2f, "steel", 2f);
        row("flying",   "electric", 0.5f, "rock", 0.5f, "steel", 0.5f, "grass", 2f, "fighting", 2f, "bug", 2f);
        row("psychic",  "psychic", 0.5f, "steel", 0.5f, "dark", 0f, "fighting", 2f, "poison", 2f);
        row("bug",      "fire", 0.5f, "fighting", 0.5f, "poison", 0.5f, "flying", 0.5f, "ghost", 0.5f, "steel", 0.5f, "fairy", 0.5f, "grass", 2f, "psychic", 2f, "dark", 2f);
        row("rock",     "fighting", 0.5f, "ground", 0.5f, "steel", 0.5f, "fire", 2f, "ice", 2f, "flying", 2f, "bug", 2f);
        row("ghost",    "dark", 0.5f, "normal", 0f, "psychic", 2f, "ghost", 2f);
        row("dragon",   "steel", 0.5f, "fairy", 0f, "dragon", 2f);
        row("dark",     "fighting", 0.5f, "dark", 0.5f, "fairy", 0.5f, "psychic", 2f, "ghost", 2f);
        row("steel",    "fire", 0.5f, "water", 0.5f, "electric", 0.5f, "steel", 0.5f, "ice", 2f, "rock", 2f, "fairy", 2f);
        row("fairy",    "fire", 0.5f, "poison", 0.5f, "steel", 0.5f, "fighting", 2f, "dragon", 2f, "dark", 2f);
    }

    /** Multiplier of an attacking type against one defending type (1× when unlisted or null). */
    public static float multiplier(ElementalType attack, ElementalType defend) {
        if (attack == null || defend == null) return 1f;
        // Lowercasing with Locale.ROOT keeps lookups matching the lowercase chart keys whatever
        // the server's default locale is.
        Map<String, Float> m = CHART.get(attack.getName().toLowerCase(Locale.ROOT));
        if (m == null) return 1f;
        return m.getOrDefault(defend.getName().toLowerCase(Locale.ROOT), 1f);
    }

    /** Multiplier of an attacking type against a defender's full type set (multiplies per type). */
    public static float multiplier(ElementalType attack, Iterable<ElementalType> defenders) {
        if (defenders == null) return 1f;
        // Per-type factors multiply. For example, fire against grass/steel gives 2 × 2 = 4, and
        // ground against fire/flying gives 2 × 0 = 0. An empty type set returns 1, and a null
        // entry inside it contributes 1.
        float total = 1f;
        for (ElementalType d : defenders) total *= multiplier(attack, d);
        return total;
    }
}
