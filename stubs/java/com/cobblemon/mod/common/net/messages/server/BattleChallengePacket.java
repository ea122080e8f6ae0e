// Stand-in for Cobblemon 1.6's BattleChallengePacket: the client challenges the entity with its Pokémon.
package com.cobblemon.mod.common.net.messages.server;

import java.util.UUID;

public class BattleChallengePacket {
    private final int targetedEntityId;
    private final UUID selectedPokemonId;
    public BattleChallengePacket(int targetedEntityId, UUID selectedPokemonId) {
        this.targetedEntityId = targetedEntityId; this.selectedPokemonId = selectedPokemonId;
    }
    public int getTargetedEntityId() { return targetedEntityId; }
    public UUID getSelectedPokemonId() { return selectedPokemonId; }
}
