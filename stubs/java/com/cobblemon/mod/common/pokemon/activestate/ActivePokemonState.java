// Stand-in for Cobblemon 1.6's ActivePokemonState: the Pokémon is out as an entity.
package com.cobblemon.mod.common.pokemon.activestate;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class ActivePokemonState extends PokemonState {
    private final PokemonEntity entity;
    public ActivePokemonState(PokemonEntity entity) { this.entity = entity; }
    public PokemonEntity getEntity() { return entity; }
}
