package com.telnevel.combat;

import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.api.pokemon.status.Statuses;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Applies and ticks {@link PersistentStatus} effects caused by companion moves.
 *
 * <ul>
 *   <li>{@link #onHit}: called when an ally's move connects; rolls the move's
 *       secondary status (gated by the config {@code moveSideEffects}) and
 *       applies it.</li>
 *   <li>{@link #tick}: ticks burn/poison damage over time and clears the
 *       status of a wild Pokémon once its duration has run out.</li>
 *   <li>{@link #attackerMultiplier} / {@link #canAttack}: apply burn's halved
 *       physical output and paralysis/sleep/freeze action denial.</li>
 * </ul>
 */
public final class SecondaryEffects {

    /** moveId -> status + base proc chance. */
    private record Effect(PersistentStatus status, float chance) {}

    /**
     * Keyed by lower-case move id and filled once by the static block. If an id is registered
     * twice, the later registration replaces the earlier one.
     */
    private static final Map<String, Effect> MOVES = new HashMap<>();
    private static void burn(float c, String... ids) {
        for (String i : ids) MOVES.put(i, new Effect(Statuses.BURN, c));
    }
    private static void para(float c, String... ids) {
        for (String i : ids) MOVES.put(i, new Effect(Statuses.PARALYSIS, c));
    }
    private static void poison(float c, String... ids) {
        for (String i : ids) MOVES.put(i, new Effect(Statuses.POISON, c));
    }
    private static void freeze(float c, String... ids) {
        for (String i : ids) MOVES.put(i, new Effect(Statuses.FROZEN, c));
    }

    static {
        // Burn
        burn(0.10f, "ember", "flamethrower", "firepunch", "firefang",
                "fireblast", "flamewheel", "heatwave", "blazekick",
                "flareblitz", "pyroball", "mysticalfire", "searingshot",
                "fierydance");
        burn(0.30f, "lavaplume", "scald", "steameruption", "scorchingsands");
        // Paralysis
        para(0.10f, "thundershock", "thunderbolt", "thunderpunch",
                "thunderfang", "volttackle");
        para(0.30f, "thunder", "spark", "discharge", "bodyslam", "dragonbreath",
                "lick", "bounce", "forcepalm");
        para(1.00f, "nuzzle", "zapcannon");
        // Poison (Poison Fang badly poisons)
        poison(0.30f, "poisonsting", "sludge", "sludgebomb", "poisonjab",
                "gunkshot", "sludgewave");
        poison(0.40f, "smog");
        poison(0.10f, "crosspoison", "poisontail");
        // Added directly because the helpers above cover only the four plain statuses, not
        // POISON_BADLY.
        MOVES.put("poisonfang", new Effect(Statuses.POISON_BADLY, 0.50f));
        // Freeze
        freeze(0.10f, "icebeam", "icepunch", "icefang", "powdersnow",
                "blizzard", "freezedry");
    }

    private SecondaryEffects() {}

    /** Roll an ally's move secondary status on a confirmed hit. */
    static void onHit(PokemonEntity attacker, LivingEntity target, MoveChoice move) {
        // Checked before the lookup and the roll, so turning the setting off uses no random
        // numbers.
        if (!CCConfig.MOVE_SIDE_EFFECTS.get()) return;
        // Locale.ROOT keeps lower-casing independent of the server locale, so ids still match the
        // keys. An id not in the table gives null and nothing happens.
        Effect e = MOVES.get(move.id().toLowerCase(Locale.ROOT));
        // nextFloat() is in [0, 1), so a chance of 1.00 always procs and 0.10 procs on about one
        // hit in ten.
        if (e == null || attacker.getRandom().nextFloat() >= e.chance) return;
        apply(target, e.status);
    }

    /** Apply a status to a target. Pokémon get the real status unless already
     *  statused or type-immune; other entities get vanilla approximations. */
    static void apply(LivingEntity target, PersistentStatus status) {
        if (target instanceof PokemonEntity pe) {
            Pokemon p = pe.getPokemon();
            if (p.getStatus() != null) return; // never overwrite an existing status
            if (immune(p, status)) return;
            p.applyStatus(status);
            // Only wild Pokémon get an expiry. For example, a burn applied at game time 1000 is
            // cleared by tick at or after 2200.
            if (p.isWild()) WILD_EXPIRY.put(pe.getUUID(), pe.level().getGameTime() + wildDuration(status));
        } else {
            // Non-Pokémon targets: approximate with vanilla effects.
            if (status == Statuses.BURN) target.igniteForSeconds(4);
            else if (status == Statuses.PARALYSIS) target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
            else if (status == Statuses.POISON) target.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0));
            else if (status == Statuses.POISON_BADLY) target.addEffect(new MobEffectInstance(MobEffects.POISON, 140, 1));
            else if (status == Statuses.FROZEN) {
                // Amplifier 3 is Slowness IV, a heavier slow than paralysis's amplifier 1.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 3));
                // max() keeps a longer existing freeze from being shortened.
                target.setTicksFrozen(Math.max(target.getTicksFrozen(), 160));
            }
        }
    }

    private static final Map<UUID, Long> WILD_EXPIRY = new HashMap<>();

    /** How long a status stays on a wild Pokémon before it's cleared
     *  (in game ticks). */
    private static long wildDuration(PersistentStatus s) {
        // Values are game ticks at 20 per second.
        if (s == Statuses.SLEEP) return 300;          // 15 s
        if (s == Statuses.FROZEN) return 200;         // 10 s
        return 1200;                                   // burn/poison/para: 60 s
    }

    /** Core type immunities (enough to stop the obvious wrong applications). */
    static boolean immune(Pokemon p, PersistentStatus s) {
        // Each type is checked, so a dual-type Pokémon is immune if either type qualifies.
        for (ElementalType t : p.getTypes()) {
            String ty = t.getName().toLowerCase(Locale.ROOT);
            if (s == Statuses.BURN && ty.equals("fire")) return true;
            if (s == Statuses.PARALYSIS && ty.equals("electric")) return true;
            if ((s == Statuses.POISON || s == Statuses.POISON_BADLY)
                    && (ty.equals("poison") || ty.equals("steel"))) return true;
            if (s == Statuses.FROZEN && ty.equals("ice")) return true;
        }
        return false;
    }

    /** False when a status should take the action away (sleep/frozen always;
     *  paralysis 25% of the time). */
    static boolean canAttack(PokemonEntity attacker) {
        PersistentStatusContainer c = attacker.getPokemon().getStatus();
        if (c == null) return true;
        PersistentStatus s = c.getStatus();
        if (s == Statuses.SLEEP || s == Statuses.FROZEN) return false;
        // Rolled on every call, so each attempt is denied independently with 25% odds.
        if (s == Statuses.PARALYSIS && attacker.getRandom().nextFloat() < 0.25f) return false;
        return true;
    }

    /** Burn halves physical damage. */
    static float attackerMultiplier(PokemonEntity attacker, MoveChoice move) {
        PersistentStatusContainer c = attacker.getPokemon().getStatus();
        if (c == null) return 1f;
        if (c.getStatus() == Statuses.BURN && move.physical()) return 0.5f;
        return 1.0f;
    }

    /** Tick burn/poison as a fraction of max HP every two seconds. */
    static void tick(PokemonEntity pe) {
        Pokemon p = pe.getPokemon();
        PersistentStatusContainer c = p.getStatus();
        if (c == null) {
            // No status: drop any lingering expiry bookkeeping.
            if (!WILD_EXPIRY.isEmpty()) WILD_EXPIRY.remove(pe.getUUID());
            return;
        }
        long now = pe.level().getGameTime();
        // Clear the status of a wild Pokémon once its duration has run out.
        if (p.isWild()) {
            Long until = WILD_EXPIRY.get(pe.getUUID());
            // Expiry is handled before damage, so an expired status deals no final chip.
            if (until != null && now >= until) {
                // The entry is removed here, so the next tick sees no status and has nothing left
                // to remove.
                p.setStatus(null);
                WILD_EXPIRY.remove(pe.getUUID());
                return;
            }
        }
        PersistentStatus s = c.getStatus();
        boolean chip = s == Statuses.BURN || s == Statuses.POISON || s == Statuses.POISON_BADLY;
        if (!chip || !CCConfig.STATUS_DAMAGE_OVER_TIME.get()) return;
        // Adding the entity id staggers entities across the 40-tick cycle, so they don't all take
        // damage on the same tick.
        if ((now + pe.getId()) % 40 != 0) return; // every 2 s
        // Out-of-battle chip only. Battling or busy Pokémon are left to whatever is handling them.
        if (pe.getBattleId() != null || pe.isBusy()) return;
        // Burn/poison never finish a wild Pokémon; it must stay catchable.
        float floor = p.isWild() ? TargetRules.floorHealth(pe) : 1f;
        // Example: with max HP 32, a chip is 2. At health 3.5 with a floor of 1, the chip is 2; at
        // 1.5 it is 0.5. At or below the floor it is not positive. Non-wild Pokémon use a floor of
        // 1, so the chip never kills them.
        float chipDmg = Math.min(pe.getMaxHealth() / 16f, pe.getHealth() - floor);
        // Skips slivers too small to matter, including non-positive amounts.
        if (chipDmg > 0.05f) pe.hurt(pe.damageSources().magic(), chipDmg);
    }
}
