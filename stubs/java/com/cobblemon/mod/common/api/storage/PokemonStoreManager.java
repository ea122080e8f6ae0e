// Stand-in for Cobblemon 1.6's PokemonStoreManager: one party per player UUID.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import net.minecraft.server.level.ServerPlayer;
import java.util.*;

public class PokemonStoreManager {
    /**
     * Parties are kept only in memory, while Cobblemon saves them to disk.
     */
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) { return getParty(player.getUUID()); }
    public PlayerPartyStore getParty(UUID playerId) { return parties.computeIfAbsent(playerId, PlayerPartyStore::new); }
    public PlayerPartyStore getPartyIfPresent(UUID playerId) { return parties.get(playerId); }
}
