// Stand-in for Cobblemon 1.6's PokemonEntity: a Pokémon in the world with its Pokemon, owner, battle id,
// busy/tethering/beam flags; health follows the Pokémon's HP (an owned one faints with its entity).
package com.cobblemon.mod.common.entity.pokemon;

import net.minecraft.world.entity.*;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import java.util.*;

public class PokemonEntity extends PathfinderMob {
    private Pokemon pokemon;
    private UUID ownerUUID, battleId;
    private int beamMode;
    private Object tethering;
    private final List<Object> busyLocks = new ArrayList<>();

    public PokemonEntity(EntityType<? extends PokemonEntity> type, Level level) {
        super(type, level);
    }

    public PokemonEntity(Level level, Pokemon pokemon) {
        this(CobblemonEntities.POKEMON, level);
        this.pokemon = pokemon;
        this.ownerUUID = pokemon.getStoreOwner();
        super.setHealth(Math.max(pokemon.isFainted() ? 0 : 1, pokemon.getCurrentHealth()));
    }

    public Pokemon getPokemon() { return pokemon; }
    public Species getExposedSpecies() { return pokemon.getSpecies(); }

    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID id) { ownerUUID = id; }
    public LivingEntity getOwner() { return ownerUUID == null ? null : level().getPlayerByUUID(ownerUUID); }

    public UUID getBattleId() { return battleId; }
    public void setBattleId(UUID id) { battleId = id; }
    public boolean isBattling() { return battleId != null; }
    public List<Object> getBusyLocks() { return busyLocks; }
    public boolean isBusy() { return !busyLocks.isEmpty(); }
    public int getBeamMode() { return beamMode; }
    public void setBeamMode(int mode) { beamMode = mode; }
    public Object getTethering() { return tethering; }
    public void setTethering(Object t) { tethering = t; }

    @Override public float getBbWidth() { return pokemon == null ? super.getBbWidth() : pokemon.getSpecies().getWidth(); }
    @Override public float getBbHeight() { return pokemon == null ? super.getBbHeight() : pokemon.getSpecies().getHeight(); }
    @Override public float getMaxHealth() { return pokemon == null ? 1f : pokemon.getMaxHealth(); }

    /** Entity health and the Pokémon's HP move together; a Pokémon whose entity dies faints. */
    @Override public void setHealth(float health) {
        super.setHealth(health);
        if (pokemon == null) return;
        if (getHealth() <= 0f) pokemon.setCurrentHealth(0);
        else if (ownerUUID != null) pokemon.setCurrentHealth((int) Math.ceil(getHealth()));
    }

    /** Killed by a player (or its Pokémon's credited hit), it drops experience like the animal it is. */
    @Override public int getExperienceReward(net.minecraft.server.level.ServerLevel level, Entity killer) { return 1 + level.random.nextInt(3); }

    @Override public Component getDisplayName() { return pokemon.getDisplayName(false); }
    @Override public Component getName() { return pokemon.getDisplayName(false); }

    @Override public void tick() {
        super.tick();
        if (!level().isClientSide()) ActionEffects.INSTANCE.tick(level());
    }

    /** Recalls the Pokémon into its ball. */
    public void recallWithAnimation() { pokemon.recall(); }

    /** Moves next to the owner. */
    public void tryToTeleportToOwner() {
        LivingEntity owner = getOwner();
        if (owner != null) setPos(owner.getX() + 1.0, owner.getY(), owner.getZ() + 1.0);
    }
}
