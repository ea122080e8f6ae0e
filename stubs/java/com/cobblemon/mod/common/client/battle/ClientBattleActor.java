// Stand-in for Cobblemon 1.6's ClientBattleActor: one actor with its side and active Pokémon.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import net.minecraft.network.chat.MutableComponent;
import java.util.*;

public class ClientBattleActor {
    public final String showdownId;
    public final MutableComponent displayName;
    public final ActorType type;
    private ClientBattleSide side;
    private final List<ActiveClientBattlePokemon> activePokemon = new ArrayList<>();

    /**
     * The uuid argument is dropped here; Cobblemon's actor keeps it.
     */
    public ClientBattleActor(String showdownId, MutableComponent displayName, UUID uuid, ActorType type) {
        this.showdownId = showdownId; this.displayName = displayName; this.type = type;
    }
    public ClientBattleSide getSide() { return side; }
    public void setSide(ClientBattleSide s) { side = s; }
    public List<ActiveClientBattlePokemon> getActivePokemon() { return activePokemon; }
}
