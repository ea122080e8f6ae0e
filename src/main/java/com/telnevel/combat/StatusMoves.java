/*
 * Picks a move from a companion's moveset that can put a status on a target Pokémon. best takes
 * the attacker's moves, keeps those whose lowercased name is a key of MOVES, pairs each with its
 * Effect, drops any that canAffect rules out, and returns the top-ranked one. canAffect checks the
 * type chart, type-based status immunities, powder blockers and ABILITY_IMMUNITY. Every name
 * lookup lowercases with Locale.ROOT, so table keys must be written in lowercase.
 */
package com.telnevel.combat;

import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;

import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Status moves a companion can use on a wild Pokémon to help a catch.
 * Each move is ranked by its catch bonus (sleep ×2.5, the other statuses
 * ×1.5), then by accuracy.
 */
public final class StatusMoves {

    /**
     * powder marks moves that Grass types and the overcoat ability block; catchBonus only sets the
     * ranking in best.
     */
    record Effect(PersistentStatus status, float catchBonus, boolean powder) {}

    /**
     * Immutable table; Map.ofEntries throws at class load if a key is listed twice.
     */
    private static final Map<String, Effect> MOVES = Map.ofEntries(
            Map.entry("spore", new Effect(Statuses.SLEEP, 2.5f, true)),
            Map.entry("sleeppowder", new Effect(Statuses.SLEEP, 2.5f, true)),
            Map.entry("hypnosis", new Effect(Statuses.SLEEP, 2.5f, false)),
            Map.entry("sing", new Effect(Statuses.SLEEP, 2.5f, false)),
            Map.entry("lovelykiss", new Effect(Statuses.SLEEP, 2.5f, false)),
            Map.entry("grasswhistle", new Effect(Statuses.SLEEP, 2.5f, false)),
            Map.entry("darkvoid", new Effect(Statuses.SLEEP, 2.5f, false)),
            Map.entry("yawn", new Effect(Statuses.SLEEP, 2.5f, false)),

            Map.entry("thunderwave", new Effect(Statuses.PARALYSIS, 1.5f, false)),
            Map.entry("stunspore", new Effect(Statuses.PARALYSIS, 1.5f, true)),
            Map.entry("glare", new Effect(Statuses.PARALYSIS, 1.5f, false)),

            Map.entry("willowisp", new Effect(Statuses.BURN, 1.5f, false)),

            Map.entry("toxic", new Effect(Statuses.POISON_BADLY, 1.5f, false)),
            Map.entry("poisonpowder", new Effect(Statuses.POISON, 1.5f, true)),
            Map.entry("poisongas", new Effect(Statuses.POISON, 1.5f, false)),
            Map.entry("toxicthread", new Effect(Statuses.POISON, 1.5f, false)));

    /** Abilities that grant status immunity worth checking before
     *  wasting an attempt. Missing one only costs a wasted roll. */
    private static final Map<String, Set<PersistentStatus>> ABILITY_IMMUNITY = Map.of(
            "insomnia", Set.of(Statuses.SLEEP),
            "vitalspirit", Set.of(Statuses.SLEEP),
            "sweetveil", Set.of(Statuses.SLEEP),
            "limber", Set.of(Statuses.PARALYSIS),
            "waterveil", Set.of(Statuses.BURN),
            "waterbubble", Set.of(Statuses.BURN),
            "immunity", Set.of(Statuses.POISON, Statuses.POISON_BADLY),
            "comatose", Set.of(Statuses.SLEEP, Statuses.PARALYSIS, Statuses.BURN,
                    Statuses.POISON, Statuses.POISON_BADLY),
            "purifyingsalt", Set.of(Statuses.SLEEP, Statuses.PARALYSIS, Statuses.BURN,
                    Statuses.POISON, Statuses.POISON_BADLY));

    /**
     * Pairs a move with its table entry, so canAffect and the ranking can read both.
     */
    record Pick(MoveChoice move, Effect effect) {}

    private StatusMoves() {}

    /** Best usable status move for this matchup, if any. */
    static Optional<Pick> best(PokemonEntity attacker, PokemonEntity target) {
        Pokemon victim = target.getPokemon();
        // A target that already has a status can't take another, so no move is offered.
        if (victim.getStatus() != null) return Optional.empty(); // already statused
        // Null slots in the moveset are skipped. Worked example: with hypnosis (2.5) and
        // thunderwave (1.5) both usable, hypnosis wins however accurate thunderwave is; between
        // spore and hypnosis, both 2.5, the more accurate one wins.
        return attacker.getPokemon().getMoveSet().getMoves().stream()
                .filter(m -> m != null && MOVES.containsKey(m.getName().toLowerCase(Locale.ROOT)))
                .map(m -> new Pick(MoveChoice.of(m), MOVES.get(m.getName().toLowerCase(Locale.ROOT))))
                .filter(p -> canAffect(p, target))
                .max(Comparator.comparingDouble((Pick p) -> p.effect.catchBonus)
                        .thenComparingDouble(p -> p.move.accuracy()));
    }

    /** Type chart, type immunities and abilities can make a status move a
     *  guaranteed miss. */
    private static boolean canAffect(Pick p, PokemonEntity target) {
        Pokemon victim = target.getPokemon();
        // A move the defender is immune to outright (chart == 0) can't land.
        if (TypeChart.multiplier(p.move.type(), victim.getTypes()) <= 0f) return false;
        PersistentStatus s = p.effect.status;
        // One matching type is enough to reject. Example: a Grass/Poison target blocks stunspore
        // through the powder rule on its Grass type.
        for (var t : victim.getTypes()) {
            String ty = t.getName().toLowerCase(Locale.ROOT);
            if (p.effect.powder && ty.equals("grass")) return false; // Grass types are immune to powder moves
            if (s == Statuses.PARALYSIS && ty.equals("electric")) return false;
            if (s == Statuses.BURN && ty.equals("fire")) return false;
            if ((s == Statuses.POISON || s == Statuses.POISON_BADLY)
                    && (ty.equals("poison") || ty.equals("steel"))) return false;
            if (s == Statuses.FROZEN && ty.equals("ice")) return false;
        }
        // Ability names are lowercased to match the ABILITY_IMMUNITY keys.
        String ability = victim.getAbility().getName().toLowerCase(Locale.ROOT);
        if (p.effect.powder && ability.equals("overcoat")) return false;
        var blocked = ABILITY_IMMUNITY.get(ability);
        // An ability missing from the table blocks nothing, so the move stays usable.
        return blocked == null || !blocked.contains(s);
    }
}
