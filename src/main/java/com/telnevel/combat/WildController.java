package com.telnevel.combat;

import com.telnevel.TelneVel;
import com.telnevel.config.CCConfig;
import com.telnevel.data.MoveStyle;
import com.telnevel.net.HudSync;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;

/**
 * Wild-Pokémon fight-back AI. When a wild Cobblemon is attacked by a player (or by a
 * companion of a player), {@link #provoke} decides whether the wild mon fights back and,
 * if it does, {@link #tick} drives it by directly issuing its own moves at the opponent.
 * Once provoked, retaliation is sticky for {@code threatMemorySeconds}; after that
 * the mon lets go unless it still holds a grudge.
 */
public final class WildController {

    /**
     * Scans are staggered by entity id: a mon checks only when (now + id) % 20 == 0, so each mon
     * scans once every 20 ticks, each at its own phase.
     */
    private static final int AGGRO_SCAN_INTERVAL = 20;
    /**
     * 200 ticks is 10 seconds at 20 ticks per second. This only delays the nature scan, not the
     * grudge re-lock.
     */
    private static final long AGGRO_RETRY_TICKS  = 200L;

    /**
     * Weak keys let an entry go once the entity is otherwise unreachable. Nothing else removes
     * entries, so a grudge outlives release().
     */
    private static final Map<PokemonEntity, CompanionState> STATES = new WeakHashMap<>();

    private WildController() {}

    /**
     * A state that holds only a grudge and has no target does not count as driven.
     */
    public static boolean drives(PokemonEntity pe) {
        CompanionState s = STATES.get(pe);
        return s != null && s.target != null;
    }

    private static boolean eligible(PokemonEntity pe) {
        Pokemon p = pe.getPokemon();
        return CCConfig.loaded()
            && CCConfig.WILD_FIGHT_BACK.get()
            && pe.isAlive()
            && p.isWild()
            && pe.getBattleId() == null
            && !pe.isBusy()
            && pe.getBeamMode() == 0
            && !TargetRules.isReservedByOtherMod(pe)
            && !TrainerFights.isTrainerPokemon(pe);
    }

    private static boolean validOpponent(PokemonEntity pe, LivingEntity t) {
        // The opponent must be in the same level so distance checks compare like with like.
        if (t == null || t == pe || !t.isAlive() || t.level() != pe.level()) return false;
        if (t instanceof Player player) {
            if (player.isSpectator()) return false;
            // Creative players are ignored unless this Pokémon holds a grudge against them.
            if (player.isCreative() && !holdsGrudgeAgainst(pe, player)) return false;
            if (player instanceof ServerPlayer sp
                    && BattleRegistry.getBattleByParticipatingPlayer(sp) != null) return false;
        }
        // Wild mons never fight each other.
        if (t instanceof PokemonEntity other && other.getPokemon().isWild()) return false;
        return true;   // a player's own companion counts
    }

    /**
     * Registers (or refreshes) the grudge and provokes retaliation; true only if the wild
     * mon will actually fight this one.
     */
    public static boolean provoke(PokemonEntity pe, LivingEntity attacker, long now) {
        return provoke(pe, attacker, now, true);
    }

    /**
     * {@code grudge} is true when triggered by an actual attack on the mon: a fresh grudge
     * replaces any old one. When false, an existing grudge is left untouched and no new one
     * is started.
     */
    private static boolean provoke(PokemonEntity pe, LivingEntity attacker, long now, boolean grudge) {
        if (!eligible(pe) || attacker == null) return false;

        // The grudge is recorded before validOpponent runs, so a creative attacker passes the
        // grudge exception below and is fought back.
        CompanionState s = STATES.computeIfAbsent(pe, k -> new CompanionState());

        if (grudge && CCConfig.WILD_HOLD_GRUDGE.get()) {
            UUID by = null;
            // Spectators never earn a grudge. A companion's hit puts the grudge on its owner.
            if (attacker instanceof Player p && !p.isSpectator()) by = p.getUUID();
            else if (attacker instanceof PokemonEntity owned && owned.getOwner() instanceof Player p) by = p.getUUID();
            if (by != null) {
                s.grudge = by;
                // Seconds become ticks, e.g. 60 seconds gives a grudge that lasts 1200 ticks.
                s.grudgeUntil = now + CCConfig.WILD_GRUDGE_SECONDS.get() * 20L;
            }
        }

        if (!validOpponent(pe, attacker)) return false;
        // Stay on a live companion when its owner is the one provoking; otherwise switch
        // to the attacker.
        boolean keepCompanion = s.target instanceof PokemonEntity companion
                && s.target.isAlive()
                && companion.getOwner() == attacker;
        // Re-provoking by the current target keeps its reach and melee counters.
        if (!keepCompanion && s.target != attacker) {
            s.target = attacker;
            s.outOfReachTicks = 0;   // fresh approach — don't inherit a stale stuck count
            s.meleeBlockedUntil = 0; // let a newly chosen foe be melee'd right away
            debug("{} fights back against {}", name(pe), attacker.getName().getString());
        }
        // Disposition is sticky: a wild Pokémon that fought back stays hostile for the whole
        // threat-memory window.
        s.provokedUntil = now + CCConfig.THREAT_MEMORY_SECONDS.get() * 20L;
        return true;
    }

    /** The mon's chase state, or null if none. */
    static CompanionState stateOf(PokemonEntity pe) {
        return STATES.get(pe);
    }

    /** True while this wild Pokémon holds an active grudge against {@code player} — the one
     *  exception to the creative-mode rule above. */
    private static boolean holdsGrudgeAgainst(PokemonEntity pe, Player player) {
        CompanionState s = STATES.get(pe);
        return s != null && grudgeActive(s, pe.level().getGameTime())
                && player.getUUID().equals(s.grudge);
    }

    /**
     * This mutates the state: checking an expired grudge also clears it.
     */
    private static boolean grudgeActive(CompanionState s, long now) {
        if (s.grudge == null) return false;
        if (now < s.grudgeUntil) return true;
        s.grudge = null;   // lazily clear an expired grudge
        return false;
    }

    public static void release(PokemonEntity pe) {
        CompanionState s = STATES.get(pe);
        if (s == null || s.target == null) return;
        s.target = null;
        // Don't immediately re-scan for a player.
        s.nextAggroScan = pe.level().getGameTime() + AGGRO_RETRY_TICKS;
        pe.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        pe.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
    }

    /**
     * True if the mon's effective nature is listed in {@code aggressiveNatures}.
     * The name comes from the nature ID's path.
     */
    public static boolean isAggressiveNature(Pokemon p) {
        Nature nature = p.getEffectiveNature();
        if (nature == null) return false;
        // The path is lowercased and then compared ignoring case, so "Adamant" and "adamant" both
        // match.
        String id = nature.getName().getPath().toLowerCase(Locale.ROOT);
        return CCConfig.AGGRESSIVE_NATURES.get().stream().anyMatch(n -> n.equalsIgnoreCase(id));
    }

    /** Fight-back brain tick for wild mons. */
    public static void tick(PokemonEntity pe) {
        if (!eligible(pe)) {
            // Only the target is cleared; the state and any grudge stay.
            if (STATES.containsKey(pe)) release(pe);
            return;
        }
        long now = pe.level().getGameTime();

        CompanionState s = STATES.get(pe);

        // A mon with an aggressive nature that isn't fighting yet attacks the nearest
        // visible player in range, checked once per scan interval.
        if ((s == null || s.target == null)
                && CCConfig.WILD_AGGRESSION.get()
                && (now + pe.getId()) % AGGRO_SCAN_INTERVAL == 0L
                && (s == null || now >= s.nextAggroScan)
                && isAggressiveNature(pe.getPokemon())) {
            scanForPlayer(pe, now);
            // Re-read the state, because provoke inside scanForPlayer may have just created it.
            s = STATES.get(pe);
        }

        // Out of fight but holding a grudge — periodically re-lock onto the player, using
        // their companion as cover if they've put one out.
        if (s != null && s.target == null && grudgeActive(s, now)
                && (now + pe.getId()) % AGGRO_SCAN_INTERVAL == 0L) {
            LivingEntity next = grudgeTarget(pe, s, CCConfig.WILD_AGGRO_RANGE.get(), true);
            // grudge=false, so re-locking never extends the grudge timer; it expires on schedule.
            if (next != null) provoke(pe, next, now, false);
        }

        if (s == null || s.target == null) return;

        LivingEntity target = s.target;

        double chase = CCConfig.WILD_CHASE_RANGE.get();
        boolean lost = !validOpponent(pe, target) || pe.distanceToSqr(target) > chase * chase;
        // Fighting stops by expiry only when the grudge is gone and the threat window has passed.
        // An active grudge keeps the fight going.
        boolean expired = !grudgeActive(s, now) && now > s.provokedUntil;
        if (lost || expired) {
            // Opponent lost (died, out of range, or no longer valid): a grudge means it goes
            // after the one who attacked it instead of giving up, if that player is still
            // within chase range.
            LivingEntity next = lost ? grudgeTarget(pe, s, chase, false) : null;
            if (next == null) {
                debug("{} stops fighting {}", name(pe), target.getName().getString());
                release(pe);
                return;
            }
            debug("{} turns on {}", name(pe), next.getName().getString());
            s.target = next;
            s.outOfReachTicks = 0;
            s.meleeBlockedUntil = 0;
            target = next;
        }

        // Show this mon as the opponent on the HUD of the player being fought (directly or
        // through their companion).
        ServerPlayer fighting = target instanceof ServerPlayer sp ? sp
                : target instanceof PokemonEntity owned ? CompanionController.companionOwner(owned) : null;
        if (fighting != null) {
            HudSync.reportOpponent(fighting, pe);
        }

        // Clear flee and panic memories while fighting so they don't pull the mon away
        // from the chase.
        pe.getBrain().eraseMemory(MemoryModuleType.AVOID_TARGET);
        pe.getBrain().eraseMemory(MemoryModuleType.IS_PANICKING);

        // Pick a move, walk toward the foe, and strike once in range and off cooldown.
        MoveSelector.Pick pick = MoveSelector.pick(pe, target, MoveStyle.SMART, s, now,
                0f, !MoveExecutor.inContactRange(pe, target));
        boolean inRange = MoveExecutor.approach(pe, target, pick.move(), false, s, now);
        // A strike needs all three: in range, a ready move and the attack interval elapsed.
        if (inRange && pick.ready() && now >= s.nextAttackTick) {
            // The cooldown starts before the strike, so a miss still costs the interval.
            MoveExecutor.startCooldown(pick.move(), s, now, CCConfig.WILD_ATTACK_INTERVAL_TICKS.get());
            // s is reassigned above and so is not effectively final; the lambda needs this copy.
            CompanionState st = s;
            MoveExecutor.Outcome outcome = MoveExecutor.strike(pe, target, pick.move(), null, true,
                    resolved -> {
                        // Only a hit extends hostility, timed from when it resolves rather than
                        // from now.
                        if (resolved == MoveExecutor.Outcome.HIT) {
                            st.provokedUntil = pe.level().getGameTime()
                                    + CCConfig.THREAT_MEMORY_SECONDS.get() * 20L;
                        }
                    });
            // Record this mon as a threat to the defending player.
            ServerPlayer defender = target instanceof ServerPlayer sp ? sp
                    : target instanceof PokemonEntity owned ? CompanionController.companionOwner(owned) : null;
            if (defender != null) {
                // A strike on a companion is recorded as a threat to its owner.
                ThreatTracker.add(defender.getUUID(), pe, now);
            }
            debug("{} used {} on {}: {}", name(pe), pick.move().id(), target.getName().getString(),
                    outcome);
        }
    }

    /**
     * Keeps going after the player who holds our grudge — but only while they're within
     * {@code range}. A companion of theirs within the same range takes priority as the
     * target; otherwise the player is chosen, requiring line of sight when
     * {@code needSight} is set.
     */
    private static LivingEntity grudgeTarget(PokemonEntity pe, CompanionState s, double range, boolean needSight) {
        if (!grudgeActive(s, pe.level().getGameTime())) return null;
        MinecraftServer server = pe.getServer();
        if (server == null) return null;
        Player player = server.getPlayerList().getPlayer(s.grudge);
        if (!(player instanceof ServerPlayer sp) || !validOpponent(pe, sp)) return null;
        // If the player is out of range, there is no target even when a companion is nearby.
        if (sp.distanceToSqr(pe) > range * range) return null;   // out of range

        LivingEntity best = null;
        // A companion must be strictly closer than range; a player exactly at range passes the
        // check above.
        double bestD = range * range;
        for (PokemonEntity companion : CompanionController.companionsOf(sp)) {
            double d = companion.distanceToSqr(pe);
            if (d < bestD && validOpponent(pe, companion)) { bestD = d; best = companion; }
        }
        if (best != null) return best;            // companion first
        // Line of sight is required only for the player, never for a companion.
        return (!needSight || pe.hasLineOfSight(sp)) ? sp : null;
    }

    /**
     * Provokes the wild mon against the nearest valid player in line of sight within
     * {@code wildAggroRange} blocks.
     */
    private static void scanForPlayer(PokemonEntity pe, long now) {
        double range = CCConfig.WILD_AGGRO_RANGE.get();
        Player nearest = null;
        double best = range * range;
        for (Player p : pe.level().players()) {
            double d = p.distanceToSqr(pe);
            // With <=, a tie goes to the later player in the list.
            if (d <= best && validOpponent(pe, p) && pe.hasLineOfSight(p)) {
                best = d;
                nearest = p;
            }
        }
        // Attacking on sight starts no grudge.
        if (nearest != null && provoke(pe, nearest, now, false)) {
            debug("{} ({} nature) attacks {} on sight", name(pe),
                    pe.getPokemon().getEffectiveNature().getName().getPath(),
                    nearest.getName().getString());
        }
    }

    private static void debug(String fmt, Object... args) {
        // The prefix is concatenated into the format; args still fill the {} placeholders.
        if (CCConfig.DEBUG_LOGGING.get()) TelneVel.LOGGER.info("[CC-WILD] " + fmt, args);
    }

    private static String name(PokemonEntity pe) {
        return pe.getPokemon().getSpecies().getName() + "#" + pe.getId();
    }
}
