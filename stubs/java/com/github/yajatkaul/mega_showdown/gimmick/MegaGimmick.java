// Stand-in for Mega Showdown's MegaGimmick: a Mega Stone's data (species, aspect), and mega evolving and
// reverting a Pokémon through its aspects.
package com.github.yajatkaul.mega_showdown.gimmick;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.List;

public record MegaGimmick(String showdownId, List<String> pokemon, List<String> aspects) {
    public static boolean isMega(Pokemon pokemon) {
        return pokemon.getAspects().stream().anyMatch(a -> a.startsWith("mega"));
    }

    public static void megaEvolve(Pokemon pokemon, String aspect) {
        pokemon.getAspects().add(aspect);
    }

    public static void unmegaEvolve(Pokemon pokemon) {
        pokemon.getAspects().removeIf(a -> a.startsWith("mega"));
    }
}
