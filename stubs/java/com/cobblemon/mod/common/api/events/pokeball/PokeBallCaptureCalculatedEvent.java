// Stand-in for Cobblemon 1.6's PokeBallCaptureCalculatedEvent: the capture roll for a hit Pokémon.
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokeBallCaptureCalculatedEvent {
    private final EmptyPokeBallEntity pokeBallEntity;
    private final PokemonEntity pokemonEntity;
    /**
     * A plain boolean here; Cobblemon's event carries a settable CaptureContext.
     */
    private final boolean captureResult;
    public PokeBallCaptureCalculatedEvent(EmptyPokeBallEntity ball, PokemonEntity pokemon, boolean captureResult) {
        this.pokeBallEntity = ball; this.pokemonEntity = pokemon; this.captureResult = captureResult;
    }
    public PokemonEntity getPokemonEntity() { return pokemonEntity; }
    public boolean getCaptureResult() { return captureResult; }
}
