package com.telnevel.combat;

import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;

/**
 * Policy for which entities combat AI is allowed to pick as targets, and the
 * capture floor that keeps wild Pokémon catchable.
 */
public final class TargetRules {

    private TargetRules() {}

    /** {@code com.necro.raid.dens.common.util.IRaidAccessor#crd_isRaidBoss()},
     *  resolved reflectively because the raid dens mod is an optional
     *  dependency. */
    private static volatile Method raidBossCheck;
    /**
     * Written after raidBossCheck, so a thread that sees true also sees the resolved method. Two
     * threads racing may both do the lookup, but both store the same result.
     */
    private static volatile boolean raidDensChecked;

    /** Absolute floor: the entity exists and is a kind of mob we could ever attack. */
    public static boolean canEverTarget(LivingEntity e) {
        // This is the floor every other check builds on. Dead or removed entities never qualify.
        if (e == null || !e.isAlive() || e.isRemoved()) return false;
        if (e instanceof Player || e instanceof ArmorStand) return false;
        if (e instanceof NPCEntity || e instanceof Npc) return false;
        if (e instanceof PokemonEntity pe) {
            Pokemon p = pe.getPokemon();
            // Only free wild Pokémon: not owned, battling, busy or being beamed.
            if (!p.isWild() || pe.getBattleId() != null || pe.isBusy()
                    || pe.getBeamMode() != 0) {
                return false;
            }
            // Runs only after the cheap ownership and state checks, because it may go through
            // reflection.
            if (isReservedByOtherMod(pe)) return false;
            if (TrainerFights.isTrainerPokemon(pe)) return false;
        } else if (e instanceof OwnableEntity own && own.getOwnerUUID() != null) {
            return false; // tamed pets
        }
        // Config exclusions apply to every kind of entity, Pokémon included.
        return !isExcludedByConfig(e.getType());
    }

    /** Aggression gate: may the escort seek this out unprompted? */
    public static boolean canSeekOut(LivingEntity e) {
        if (!canEverTarget(e)) return false;
        // canEverTarget doesn't check protection, so protected wilds are excluded only from
        // unprompted seeking.
        if (isProtectedWild(e)) return false;
        if (e instanceof PokemonEntity) return CCConfig.AGGRESSIVE_TARGETS_WILD_POKEMON.get();
        // Non-hostile mobs are sought only when the passive-target setting allows it.
        return e instanceof Enemy
                || CCConfig.AGGRESSIVE_TARGETS_PASSIVE.get();
    }

    /** Shiny/legendary wilds, when protected by config. */
    public static boolean isProtectedWild(LivingEntity e) {
        if (!(e instanceof PokemonEntity pe)) return false;
        Pokemon p = pe.getPokemon();
        if (!p.isWild()) return false;
        if (CCConfig.PROTECT_SHINIES.get() && p.getShiny()) return true;
        return CCConfig.PROTECT_LEGENDARIES.get()
                && (p.isLegendary() || p.isMythical() || p.isUltraBeast());
    }

    /**
     * True when this Pokémon is already battling or held by another mod for a
     * raid: a {@code raid} aspect, or a raid dens boss.
     */
    public static boolean isReservedByOtherMod(PokemonEntity pe) {
        if (pe.isBattling()) return true;
        Pokemon p = pe.getPokemon();
        if (p.getAspects().contains("raid") || p.getForcedAspects().contains("raid")) return true;
        return raidDensBoss(pe);
    }

    /** Reflective IRaidAccessor check; the lookup is done once, and it returns
     *  false when the raid dens mod isn't installed. */
    private static boolean raidDensBoss(PokemonEntity pe) {
        if (!raidDensChecked) {
            try {
                raidBossCheck = Class.forName("com.necro.raid.dens.common.util.IRaidAccessor")
                        .getMethod("crd_isRaidBoss");
            } catch (ReflectiveOperationException | LinkageError ignored) {
                raidBossCheck = null;
            }
            raidDensChecked = true;
        }
        Method m = raidBossCheck;
        // The isInstance check avoids an IllegalArgumentException from invoke on entities that
        // don't implement the interface.
        if (m == null || !m.getDeclaringClass().isInstance(pe)) return false;
        try {
            // A null result fails the unboxing with a RuntimeException, which is caught and
            // treated as false.
            return (boolean) m.invoke(pe);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return false;
        }
    }

    /** True for a wild Pokémon that isn't a trainer's. */
    public static boolean isWildPokemon(LivingEntity e) {
        return e instanceof PokemonEntity pe && pe.getPokemon().isWild()
                && !TrainerFights.isTrainerPokemon(pe);
    }

    /** The lowest HP companions may bring a wild Pokémon to: the configured
     *  fraction of its max HP. 0 for anything that isn't a wild. */
    public static float floorHealth(LivingEntity e) {
        return isWildPokemon(e)
                ? (float) (e.getMaxHealth() * CCConfig.CATCH_FLOOR.get()) : 0f;
    }

    /** True once this wild has been brought down to (about) its floor. */
    public static boolean atFloor(LivingEntity e) {
        float floor = floorHealth(e);
        // There is 1.01 HP of slack, so with a floor of 4 any health up to 5.01 counts. A floor of
        // 0 (non-wild, or a zero setting) is never "at floor".
        return floor > 0f && e.getHealth() <= floor + 1.01f;
    }

    private static boolean isExcludedByConfig(EntityType<?> type) {
        List<? extends String> entries = CCConfig.EXCLUDED_TARGETS.get();
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        for (String s : entries) {
            // A leading "#" marks an entity-type tag. An unparsable tag is skipped rather than
            // excluding anything.
            if (s.startsWith("#")) {
                ResourceLocation tag = ResourceLocation.tryParse(s.substring(1));
                if (tag != null && type.is(TagKey.create(Registries.ENTITY_TYPE, tag))) return true;
            } else if (s.equals(id.toString())) {
                return true;
            }
        }
        return false;
    }
}
