// Stand-in for Cobblemon 1.6's Pokemon: species, level, experience, nature, ability, held item, gender,
// aspects, IVs/EVs and battle-formula stats, HP, moves, status, persistent data, state and send-out.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.*;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.activestate.*;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import java.util.*;

public class Pokemon {
    private UUID uuid = UUID.randomUUID();
    private Species species;
    private int level = 1, experience = 1, currentHealth;
    /**
     * Every Pokémon starts with the hardy nature here, where Cobblemon picks a random nature.
     */
    private Nature nature = Natures.getNature("hardy"), mintedNature;
    private Ability ability;
    private ItemStack heldItem = ItemStack.EMPTY;
    private Gender gender;
    private boolean shiny;
    private String nickname;
    private final Set<String> aspects = new HashSet<>(), forcedAspects = new HashSet<>();
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final MoveSet moveSet = new MoveSet();
    private final BenchedMoves benchedMoves = new BenchedMoves();
    private PersistentStatusContainer status;
    private CompoundTag persistentData = new CompoundTag();
    private PokemonState state = new InactivePokemonState();
    /** The player whose party holds this Pokémon (null: not in a party, i.e. wild). */
    private UUID storeOwner;

    public Pokemon() { setSpecies(PokemonSpecies.getSpecies().iterator().next()); }

    public static Pokemon of(String species, int level) {
        Pokemon p = new Pokemon();
        p.setSpecies(PokemonSpecies.getByName(species));
        p.setLevel(level);
        return p;
    }

    // ---- identity, species, form ----
    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public FormData getForm() { return species.getStandardForm(); }
    /** Sets the species and resets ability, gender, default moves and HP from it. */
    public void setSpecies(Species s) {
        species = s;
        ability = s.defaultAbility();
        // Gender is male unless the species is legendary or mythical, unlike Cobblemon, which
        // rolls it from the species' male ratio and gives genderless species no gender.
        gender = isLegendary() || isMythical() ? Gender.GENDERLESS : Gender.MALE;
        moveSet.clear();
        for (String m : s.getDefaultMoves()) if (Moves.getByName(m) != null) moveSet.add(Moves.getByName(m).create());
        currentHealth = getMaxHealth();
    }
    public Iterable<ElementalType> getTypes() { return species.getTypes(); }
    public boolean isLegendary() { return species.getLabels().contains("legendary"); }
    public boolean isMythical() { return species.getLabels().contains("mythical"); }
    public boolean isUltraBeast() { return species.getLabels().contains("ultra_beast"); }
    public MutableComponent getDisplayName(boolean showTitle) { return Component.literal(nickname != null ? nickname : species.getName()); }

    // ---- level and experience (medium-fast curve: level^3) ----
    public int getLevel() { return level; }
    /**
     * Level is capped at 100 and experience is level cubed for every species, unlike Cobblemon,
     * which takes the cap from its config and the curve from the species' experience group.
     */
    public void setLevel(int l) {
        boolean full = currentHealth >= getMaxHealth();
        level = Math.max(1, Math.min(100, l));
        experience = level * level * level;
        if (full) currentHealth = getMaxHealth();
    }
    public int getExperience() { return experience; }
    /**
     * Crossing a level threshold only raises level and HP here; Cobblemon also fires level-up
     * events and offers new moves and evolutions.
     */
    public void addExperienceWithPlayer(ServerPlayer player, SidemodExperienceSource source, int xp) {
        if (xp <= 0) return;
        experience += xp;
        while (level < 100 && experience >= (level + 1) * (level + 1) * (level + 1)) {
            int before = getMaxHealth();
            level++;
            if (currentHealth > 0) currentHealth += getMaxHealth() - before;
        }
    }

    // ---- nature, ability, gender, shiny, aspects, held item ----
    public Nature getNature() { return nature; }
    public void setNature(Nature n) { nature = n; }
    public void setMintedNature(Nature n) { mintedNature = n; }
    public Nature getEffectiveNature() { return mintedNature != null ? mintedNature : nature; }
    public Ability getAbility() { return ability; }
    public void setAbility(Ability a) { ability = a; }
    public Gender getGender() { return gender; }
    public void setGender(Gender g) { gender = g; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean s) { shiny = s; }
    public Set<String> getAspects() { return aspects; }
    public Set<String> getForcedAspects() { return forcedAspects; }
    public ItemStack heldItem() { return heldItem; }
    public ItemStack swapHeldItem(ItemStack stack) { ItemStack old = heldItem; heldItem = stack; return old; }
    public CompoundTag getPersistentData() { return persistentData; }

    // ---- stats ----
    public IVs getIvs() { return ivs; }
    public EVs getEvs() { return evs; }
    public int getStat(Stat stat) {
        int base = species.getBaseStats().getOrDefault(stat, 1);
        int core = (2 * base + ivs.getOrDefault(stat) + evs.getOrDefault(stat) / 4) * level / 100;
        if (stat == Stats.HP) return core + level + 10;
        return (int) Math.floor((core + 5) * getEffectiveNature().modifier(stat));
    }
    public int getMaxHealth() { return getStat(Stats.HP); }
    public int getAttack() { return getStat(Stats.ATTACK); }
    public int getDefence() { return getStat(Stats.DEFENCE); }
    public int getSpecialAttack() { return getStat(Stats.SPECIAL_ATTACK); }
    public int getSpecialDefence() { return getStat(Stats.SPECIAL_DEFENCE); }

    // ---- health, status, moves ----
    public int getCurrentHealth() { return currentHealth; }
    public void setCurrentHealth(int hp) {
        currentHealth = Math.max(0, Math.min(hp, getMaxHealth()));
        if (currentHealth == 0) status = null;
    }
    public boolean isFainted() { return currentHealth <= 0; }
    public void heal() {
        currentHealth = getMaxHealth();
        status = null;
        for (Move m : moveSet.getMoves()) m.setCurrentPp(m.getMaxPp());
    }
    public PersistentStatusContainer getStatus() { return status; }
    public void setStatus(PersistentStatusContainer s) { status = s; }
    public void applyStatus(PersistentStatus s) { status = new PersistentStatusContainer(s, 60); }
    public MoveSet getMoveSet() { return moveSet; }
    public BenchedMoves getBenchedMoves() { return benchedMoves; }

    // ---- ownership, state, entity ----
    public boolean isWild() { return storeOwner == null; }
    public UUID getStoreOwner() { return storeOwner; }
    public void setStoreOwner(UUID owner) { storeOwner = owner; }
    public PokemonState getState() { return state; }
    public void setState(PokemonState s) { state = s; }
    public PokemonEntity getEntity() { return state instanceof ActivePokemonState a ? a.getEntity() : null; }

    /** Spawns this Pokémon as an entity at the position (owned when it is in a party) and returns it. */
    public PokemonEntity sendOut(ServerLevel level, Vec3 position, Object illusion, Function1<PokemonEntity, Unit> mutation) {
        PokemonEntity e = new PokemonEntity(level, this);
        e.setPos(position.x, position.y, position.z);
        if (mutation != null) mutation.invoke(e);
        state = new ActivePokemonState(e);
        level.addFreshEntity(e);
        return e;
    }
    /** Takes the entity back into its ball. */
    public void recall() {
        PokemonEntity e = getEntity();
        state = new InactivePokemonState();
        if (e != null && !e.isRemoved()) e.discard();
    }

    public Pokemon clone(boolean newUUID, RegistryAccess registryAccess) {
        Pokemon c = new Pokemon();
        c.setSpecies(species);
        c.uuid = newUUID ? UUID.randomUUID() : uuid;
        c.level = level; c.experience = experience; c.currentHealth = currentHealth;
        c.nature = nature; c.mintedNature = mintedNature; c.ability = ability; c.heldItem = heldItem.copy();
        c.gender = gender; c.shiny = shiny; c.nickname = nickname; c.status = status;
        c.aspects.addAll(aspects); c.forcedAspects.addAll(forcedAspects);
        c.persistentData = persistentData.copy();
        for (Stats s : Stats.values()) { c.ivs.set(s, ivs.getOrDefault(s)); c.evs.set(s, evs.getOrDefault(s)); }
        c.moveSet.clear();
        for (Move m : moveSet.getMoves()) c.moveSet.add(new Move(m.getTemplate(), m.getCurrentPp()));
        return c;
    }

    public String toString() { return species.getName() + " Lv" + level + " " + currentHealth + "/" + getMaxHealth(); }
}
