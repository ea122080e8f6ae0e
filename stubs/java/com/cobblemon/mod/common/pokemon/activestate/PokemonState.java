// Stand-in for Cobblemon 1.6's PokemonState: where a Pokémon is (in its ball or sent out).
package com.cobblemon.mod.common.pokemon.activestate;

public abstract class PokemonState {
}
