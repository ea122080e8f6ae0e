// Stand-in for Cobblemon 1.6's ClientParty: the six slots the client knows (on the integrated server,
// the local player's party itself).
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.client.Minecraft;
import java.util.*;

public class ClientParty {
    public List<Pokemon> getSlots() {
        Minecraft mc = Minecraft.getInstance();
        PlayerPartyStore party = mc.player == null ? null : Cobblemon.INSTANCE.getStorage().getPartyIfPresent(mc.player.getUUID());
        return party == null ? Arrays.asList(new Pokemon[6]) : party.toGappyList();
    }
    public Pokemon get(int slot) { return slot >= 0 && slot < 6 ? getSlots().get(slot) : null; }
    public Pokemon findByUUID(UUID uuid) {
        for (Pokemon p : getSlots()) if (p != null && p.getUuid().equals(uuid)) return p;
        return null;
    }
}
