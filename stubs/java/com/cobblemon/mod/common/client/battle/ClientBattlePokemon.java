// Stand-in for Cobblemon 1.6's ClientBattlePokemon: a battler's shown name, properties, HP and status.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import net.minecraft.network.chat.MutableComponent;
import java.util.*;

public class ClientBattlePokemon {
    private MutableComponent displayName;
    private final PokemonProperties properties;
    private float hpValue, maxHp;
    private final boolean isFlatHp;
    private PersistentStatus status;
    private ClientBattleActor actor;

    /**
     * The aspects and statChanges arguments are ignored and not exposed, whereas Cobblemon's
     * battle Pokémon keeps both.
     */
    public ClientBattlePokemon(UUID uuid, MutableComponent displayName, PokemonProperties properties, Set<String> aspects,
                               float hpValue, float maxHp, boolean isFlatHp, PersistentStatus status, Map<?, ?> statChanges) {
        this.displayName = displayName; this.properties = properties; this.hpValue = hpValue; this.maxHp = maxHp;
        this.isFlatHp = isFlatHp; this.status = status;
    }
    public MutableComponent getDisplayName() { return displayName; }
    public void setDisplayName(MutableComponent n) { displayName = n; }
    public PokemonProperties getProperties() { return properties; }
    public float getHpValue() { return hpValue; }
    public void setHpValue(float v) { hpValue = v; }
    public float getMaxHp() { return maxHp; }
    public void setMaxHp(float v) { maxHp = v; }
    public boolean isFlatHp() { return isFlatHp; }
    public PersistentStatus getStatus() { return status; }
    public void setStatus(PersistentStatus s) { status = s; }
    public ClientBattleActor getActor() { return actor; }
    public void setActor(ClientBattleActor a) { actor = a; }
}
