// Stand-in for Cobblemon 1.6's PokemonBattle, turn-based battles reduced to their bookkeeping: who takes
// part and which Pokémon entities are held in it (their battle id), until end().
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.*;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final List<UUID> playerUUIDs;
    private final List<PokemonEntity> entities;
    private final Object opponent;
    private boolean ended;

    public PokemonBattle(BattleFormat format, List<UUID> playerUUIDs, List<PokemonEntity> entities, Object opponent) {
        this.format = format; this.playerUUIDs = List.copyOf(playerUUIDs); this.entities = List.copyOf(entities); this.opponent = opponent;
        for (PokemonEntity e : entities) e.setBattleId(battleId);
    }

    public UUID getBattleId() { return battleId; }
    public BattleFormat getFormat() { return format; }
    public List<UUID> getPlayerUUIDs() { return playerUUIDs; }
    /** The wild Pokémon, trainer or player battled against. */
    public Object getOpponent() { return opponent; }

    public void end() {
        if (ended) return;
        ended = true;
        for (PokemonEntity e : entities) if (battleId.equals(e.getBattleId())) e.setBattleId(null);
        BattleRegistry.closeBattle(this);
    }
}
