// Stand-in for Cobblemon 1.6's ThrownPokeballHitEvent: a thrown ball hit a Pokémon.
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class ThrownPokeballHitEvent extends Cancelable {
    /**
     * Stored without a getter here, while Cobblemon's event offers getPokeBall().
     */
    private final EmptyPokeBallEntity pokeBall;
    private final PokemonEntity pokemon;
    public ThrownPokeballHitEvent(EmptyPokeBallEntity pokeBall, PokemonEntity pokemon) { this.pokeBall = pokeBall; this.pokemon = pokemon; }
    public PokemonEntity getPokemon() { return pokemon; }
}
