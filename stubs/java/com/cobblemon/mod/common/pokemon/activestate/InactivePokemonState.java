// Stand-in for Cobblemon 1.6's InactivePokemonState: the Pokémon is in its ball.
package com.cobblemon.mod.common.pokemon.activestate;

public class InactivePokemonState extends PokemonState {
}
