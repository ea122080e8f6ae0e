package com.telnevel.combat;

import com.telnevel.TelneVel;
import com.telnevel.config.CCConfig;
import com.telnevel.data.CompanionMode;
import com.telnevel.data.CompanionSettings;
import com.telnevel.net.HudSync;
import com.telnevel.platform.Platform;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CompanionController {
    /**
     * Decisions run when now + entity id is a multiple of 5, so companions search on different
     * ticks; id 7 decides at game times 3, 8, 13 and so on.
     */
    private static final int DECISION_INTERVAL = 5;

    /**
     * Weak keys let dead entities drop out on their own; onCompanionRemoved still removes eagerly
     * so HelperController.dropCarried receives the state.
     */
    private static final Map<PokemonEntity, CompanionState> STATES = new WeakHashMap<>();

    /** Current settings for this player. */
    public static CompanionSettings settings(ServerPlayer player) {
        return Platform.settings(player);
    }

    private CompanionController() {
    }

    /**
     * Null unless on the server, untethered, owned by a ServerPlayer, and the current entity of
     * its Pokemon.
     */
    public static ServerPlayer companionOwner(PokemonEntity pe) {
        if (pe.level().isClientSide()) return null;
        if (pe.getTethering() != null) return null;
        if (!(pe.getOwner() instanceof ServerPlayer owner)) return null;
        // Only the party Pokemon's current entity counts as the companion.
        if (pe.getPokemon().getEntity() != pe) return null;
        return owner;
    }

    public static boolean shouldSuppressOtherDamage(PokemonEntity pe) {
        return pe.getBattleId() == null && companionOwner(pe) != null;
    }

    /**
     * Any failing check pauses companion behaviour, and tickCompanion then releases the held
     * target.
     */
    private static boolean canAct(PokemonEntity pe, ServerPlayer owner) {
        if (pe.getBattleId() != null) return false;
        if (pe.isBusy()) return false;
        if (pe.getBeamMode() != 0) return false;
        if (pe.isVehicle()) return false;
        if (!owner.isAlive() || owner.isSpectator()) return false;
        if (owner.level() != pe.level()) return false;
        return BattleRegistry.getBattleByParticipatingPlayer(owner) == null;
    }

    private static boolean inLeash(PokemonEntity pe, ServerPlayer owner) {
        double leash = CCConfig.LEASH_RANGE.get();
        // Compared squared to avoid a square root; a leash of 16 allows distanceToSqr up to 256.
        return pe.distanceToSqr(owner) <= leash * leash;
    }

    /** All live, tracked companions of the player. */
    public static List<PokemonEntity> companionsOf(ServerPlayer owner) {
        var list = new ArrayList<PokemonEntity>();
        // Only companions that have ticked at least once are in STATES.
        STATES.keySet().forEach(pe -> {
            if (pe.isAlive() && companionOwner(pe) == owner) list.add(pe);
        });
        return list;
    }

    static CompanionState stateOf(PokemonEntity pe) {
        return STATES.get(pe);
    }

    public static void onCompanionRemoved(PokemonEntity pe) {
        HelperController.dropCarried(pe, STATES.remove(pe));
    }

    public static void tickCompanion(PokemonEntity pe) {
        var owner = companionOwner(pe);
        if (owner == null) return;

        // Created on the first tick and kept until the entity is removed or garbage collected.
        var state = STATES.computeIfAbsent(pe, k -> new CompanionState());
        long now = pe.level().getGameTime();
        var settings = settings(owner);

        if (!canAct(pe, owner)) {
            if (state.target != null) release(pe, state);
            return;
        }

        // Within leash and not retreating: regular combat and idle handling.
        if (!HelperController.retreating(pe, state) && inLeash(pe, owner)) {
            if (state.task == HelperController.Task.FIELD_MOVE) {
                // A field move in progress takes priority over combat.
                if (state.target != null) release(pe, state);
                HelperController.tickIdle(pe, owner, state, now, settings.helpers());
                return;
            }
            // During a trainer fight, only the opponent's Pokemon is targeted.
            if (TrainerFights.inFight(owner)) {
                var opponent = TrainerFights.opponentFor(owner);
                if (opponent == null) {
                    if (state.target != null) release(pe, state);
                    HelperController.tickIdle(pe, owner, state, now, false);
                    return;
                }
                if (state.target != opponent) {
                    release(pe, state);
                    state.target = opponent;
                    debug("{} engages {} (trainer battle)", name(pe), opponent.getName().getString());
                }
                fight(pe, owner, state, opponent, settings, now);
                return;
            }

            boolean decide = state.forceDecide || (now + pe.getId()) % DECISION_INTERVAL == 0;
            // Consumed on this tick whether or not a target is found.
            state.forceDecide = false;

            // Drop targets that are no longer valid.
            if (state.target != null && !stillValid(pe, owner, state.target, settings.mode(), now)) {
                release(pe, state);
                decide = true; // an invalid target must be replaced THIS tick, not on the next decision tick
            }

            if (state.target == null && decide) {
                var choice = chooseTarget(pe, owner, settings.mode(), now);
                if (choice != null) {
                    state.target = choice;
                    taunt(pe, owner, choice);
                    debug("{} engages {} (mode {})", name(pe), choice.getName().getString(), settings.mode());
                } else {
                    // No target at all: end the last provocation at once.
                    pe.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
                }
            }
            var target = state.target;
            if (target == null) {
                HelperController.tickIdle(pe, owner, state, now, settings.helpers());
                return;
            }
            fight(pe, owner, state, target, settings, now);
            return;
        }

        // Out of leash or retreating: the provocation ends here too.
        if (state.target != null) release(pe, state);
        // A dead or removed entity gets no idle handling.
        if (pe.isAlive() && !pe.isRemoved()) {
            HelperController.tickIdle(pe, owner, state, now, false);
        }
    }

    private static void fight(PokemonEntity pe, ServerPlayer owner, CompanionState state,
            LivingEntity target, CompanionSettings settings, long now) {
        // Report the opponent's health before acting.
        HudSync.reportOpponent(owner, target);

        // Damage floor for catchable or protected wild Pokemon.
        float damageFloor = floorApplies(owner, target)
                ? TargetRules.floorHealth(target) : 0f;
        StatusMoves.Pick status;
        MoveSelector.Pick pick;
        // The status branch needs a positive floor, the target already at it, a wild Pokemon in
        // catching mode and an available status move; status is assigned inside the condition and
        // is null whenever the branch is not taken.
        if (damageFloor > 0f && TargetRules.atFloor(target)
                && target instanceof PokemonEntity wild && wantsStatus(owner, pe, wild)
                && (status = StatusMoves.best(pe, wild).orElse(null)) != null) {
            // At the floor: inflict a status instead of dealing damage.
            pick = new MoveSelector.Pick(status.move(), state.moveReady(status.move().id(), now), state.rotateIndex);
        } else {
            status = null;
            pick = MoveSelector.pick(pe, target, settings.moveStyle(), state, now,
                    damageFloor, !MoveExecutor.inContactRange(pe, target));
        }
        // Approach runs every tick, even when the move is not ready, so the companion keeps
        // closing distance.
        boolean inRange = MoveExecutor.approach(pe, target, pick.move(), status != null, state, now);

        if (inRange && pick.ready() && now >= state.nextAttackTick) {
            if (status != null) {
                // status is non-null only when target matched PokemonEntity above, so this cast
                // holds.
                useStatusMove(pe, owner, (PokemonEntity) target, status, state, now);
            } else {
                attack(pe, owner, target, pick, state, now);
            }
        }
    }

    /** Is {@code target}'s damage floor in effect? Catching mode, or a protected wild Pokemon. */
    public static boolean floorAppliesFor(ServerPlayer owner, LivingEntity target) {
        return floorApplies(owner, target);
    }

    private static boolean floorApplies(ServerPlayer owner, LivingEntity target) {
        return TargetRules.isWildPokemon(target) && (settings(owner).mode() == CompanionMode.CATCHING
                || TargetRules.isProtectedWild(target));
    }

    private static boolean wantsStatus(ServerPlayer owner, PokemonEntity pe, LivingEntity victim) {
        return victim instanceof PokemonEntity wild && CCConfig.USE_STATUS_MOVES.get()
                && settings(owner).mode() == CompanionMode.CATCHING && wild.getPokemon().isWild()
                && StatusMoves.best(pe, wild).isPresent();
    }

    private record BallSighting(Level level, Vec3 pos, long tick) {}
    /**
     * Shared by all levels; entries older than one tick are pruned on every write and read, so a
     * sighting counts for its own tick and the next one.
     */
    private static final List<BallSighting> BALLS_IN_FLIGHT = new ArrayList<>();
    private static final double BALL_CALM_RADIUS = 4.0;

    /** Records where a player's uncaptured ball is this tick. */
    public static void tickBall(EmptyPokeBallEntity ball) {
        if (ball.level().isClientSide()
                || ball.getCaptureState() != EmptyPokeBallEntity.CaptureState.NOT) return;
        var thrower = ball.getOwner();
        if (!(thrower instanceof ServerPlayer)) return;
        long now = ball.level().getGameTime();
        BALLS_IN_FLIGHT.removeIf(b -> now - b.tick > 1);
        // Two points: the current position and where the ball will be next tick.
        BALLS_IN_FLIGHT.add(new BallSighting(ball.level(), ball.position(), now));
        BALLS_IN_FLIGHT.add(new BallSighting(ball.level(), ball.position().add(ball.getDeltaMovement()), now));
    }

    /** Whether a ball seen this or last tick is close to this Pokemon. */
    private static boolean ballIncoming(PokemonEntity pe, long now) {
        if (BALLS_IN_FLIGHT.isEmpty()) return false;
        BALLS_IN_FLIGHT.removeIf(b -> now - b.tick > 1);
        for (var b : BALLS_IN_FLIGHT) {
            // Levels are compared by identity. The test point is the Pokemon's mid-height, and the
            // radius grows with its width: width 1 gives radius 5, squared 25.
            if (b.level == pe.level()
                    && b.pos.distanceToSqr(pe.position().add(0, pe.getBbHeight() / 2f, 0))
                    < (BALL_CALM_RADIUS + pe.getBbWidth()) * (BALL_CALM_RADIUS + pe.getBbWidth())) {
                return true;
            }
        }
        return false;
    }

    /** Health to restore on the next wild tick if it has risen in the meantime. */
    private static final Map<PokemonEntity, Float> HEALTH_AFTER_SYNC = new WeakHashMap<>();

    static void keepHealthAfterSync(PokemonEntity pe, float health) {
        HEALTH_AFTER_SYNC.put(pe, health);
    }

    public static void tickWild(PokemonEntity pe) {
        if (pe.level().isClientSide()) return;
        long now = pe.level().getGameTime();
        // Restore the kept health if it was raised since.
        var restore = HEALTH_AFTER_SYNC.remove(pe);
        // Only a rise of more than 0.01 is undone. The entry is removed either way, so it applies
        // to a single tick.
        if (restore != null && pe.isAlive() && pe.getHealth() > restore + 0.01f) {
            pe.setHealth(restore);
        }
        // A ball flying nearby makes this Pokemon calm down.
        if (ballIncoming(pe, now)) {
            calm(pe);
        }
    }

    private static boolean stillValid(PokemonEntity pe, ServerPlayer owner, LivingEntity target, CompanionMode mode, long now) {
        if (!TargetRules.canEverTarget(target) || target.level() != pe.level()) return false;
        double leash = CCConfig.LEASH_RANGE.get();
        if (target.distanceToSqr(owner) > leash * leash) return false;
        // Threats stay valid in every mode; non-threats only in aggressive mode.
        boolean isThreat = ThreatTracker.active(owner.getUUID(), now).contains(target);
        return isThreat || (mode == CompanionMode.AGGRESSIVE && TargetRules.canSeekOut(target));
    }

    private static LivingEntity chooseTarget(PokemonEntity pe, ServerPlayer owner, CompanionMode mode, long now) {
        double leash = CCConfig.LEASH_RANGE.get();
        double scan = CCConfig.AGGRESSIVE_SCAN_RANGE.get();

        // Passive detection whenever the owner is under attack, in every mode.
        for (var mob : pe.level().getEntitiesOfClass(Mob.class, owner.getBoundingBox().inflate(scan),
                m -> m.getTarget() == owner && m instanceof Enemy)) {
            ThreatTracker.add(owner.getUUID(), mob, now);
        }

        Map<LivingEntity, Double> candidates = new HashMap<>();

        // Threats within the leash, regardless of line of sight.
        for (var threat : ThreatTracker.active(owner.getUUID(), now)) {
            if (TargetRules.canEverTarget(threat) && threat.level() == pe.level()
                    && threat.distanceToSqr(owner) <= leash * leash) {
                // A threat's cost is its distance minus 4, so a threat 10 blocks away beats a
                // non-threat 7 blocks away.
                candidates.put(threat, -4.0); // slightly prioritized over other things
            }
        }

        // Only in aggressive mode: seek out additional targets.
        if (mode == CompanionMode.AGGRESSIVE) {
            for (var mob : pe.level().getEntitiesOfClass(LivingEntity.class, pe.getBoundingBox().inflate(scan),
                    e -> e != pe && TargetRules.canSeekOut(e))) {
                if (mob.distanceToSqr(owner) <= leash * leash && pe.hasLineOfSight(mob)) {
                    // putIfAbsent keeps a threat's -4 bonus when it is also found by this scan.
                    candidates.putIfAbsent(mob, 0.0);
                }
            }
        }

        if (candidates.isEmpty()) return null;
        // Each of the owner's other companions already on a target adds 6 to
        // its cost, so companions spread over several targets.
        Map<LivingEntity, Integer> taken = new HashMap<>();
        for (var entry : STATES.entrySet()) {
            if (entry.getKey() == pe || entry.getValue().target == null) continue;
            if (entry.getKey().getOwner() == owner) {
                taken.merge(entry.getValue().target, 1, Integer::sum);
            }
        }
        // Cost is distance + bonus + 6 per other companion on it; a threat 5 blocks away that one
        // companion already holds costs 5 - 4 + 6 = 7, losing to a free mob 6 blocks away. Ties go
        // to whichever entry the HashMap yields first.
        return candidates.entrySet().stream()
                .min(Comparator.comparingDouble(e ->
                        Math.sqrt(pe.distanceToSqr(e.getKey())) + e.getValue() + 6.0 * taken.getOrDefault(e.getKey(), 0)))
                .map(Map.Entry::getKey).orElse(null);
    }

    private static void release(PokemonEntity pe, CompanionState state) {
        state.target = null;
        // Reach and melee counters belong to the old target and must not carry over to the next
        // one.
        state.outOfReachTicks = 0;
        state.meleeBlockedUntil = 0;
        pe.getBrain().eraseMemory(MemoryModuleType.ATTACK_TARGET);
        pe.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
    }

    /** Ends a provocation: clears the target and the attack and anger memories. */
    static void calm(LivingEntity t) {
        if (t instanceof PokemonEntity wild) WildController.release(wild);
        if (t instanceof Mob mob) mob.setTarget(null);
        Brain<?> brain = t.getBrain();
        brain.eraseMemory(MemoryModuleType.ATTACK_TARGET);
        brain.eraseMemory(MemoryModuleType.ANGRY_AT);
    }

    /**
     * Nearby mobs targeting the owner, and the engaged target, turn on the
     * companion. Wild Pokemon are additionally handled by {@link WildController}.
     */
    private static void taunt(PokemonEntity pe, ServerPlayer owner, LivingEntity engaged) {
        double r = CCConfig.TAUNT_RADIUS.get();
        // A radius of 0 or less turns taunting off.
        if (r <= 0) return;
        long now = pe.level().getGameTime();
        for (var mob : pe.level().getEntitiesOfClass(Mob.class, pe.getBoundingBox().inflate(r),
                m -> m.getTarget() == owner || m == engaged)) {
            if (!TargetRules.canEverTarget(mob)) continue;
            if (mob instanceof PokemonEntity wild) WildController.provoke(wild, pe, now);
            mob.setTarget(pe);
            mob.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, pe);
        }
    }

    /** Performs the chosen damaging move. */
    private static void attack(PokemonEntity pe, ServerPlayer owner, LivingEntity target, MoveSelector.Pick pick, CompanionState state, long now) {
        MoveChoice move = pick.move();
        // Cooldown starts before the strike, so a miss or a failed move still waits it out.
        MoveExecutor.startCooldown(move, state, now);
        state.rotateIndex = pick.rotateIndexAfter();
        // Catching mode suppresses side effects unless the config allows them or the target
        // belongs to a trainer.
        boolean sideEffects = settings(owner).mode() != CompanionMode.CATCHING
                || CCConfig.SIDE_EFFECTS_IN_CATCHING.get() || TrainerFights.isTrainerPokemon(target);
        var out = MoveExecutor.strike(pe, target, move, owner, sideEffects, resolved -> {
            if (resolved != MoveExecutor.Outcome.HIT) return;
            // Taunting again only on a hit keeps nearby mobs turning on the companion as its blows
            // land.
            taunt(pe, owner, target);
        });
        debug("{} used {} on {}: {} (target now {}/{})",
                name(pe), move.id(), target.getName().getString(),
                out, target.getHealth(), target.getMaxHealth());
    }

    /** Uses a status move on a wild target and applies its status on a hit. */
    private static void useStatusMove(PokemonEntity pe, ServerPlayer owner, PokemonEntity target,
            StatusMoves.Pick pick, CompanionState state, long now) {
        MoveChoice move = pick.move();
        MoveExecutor.startCooldown(move, state, now);
        // The cooldown is spent even when the companion cannot attack this tick.
        if (!SecondaryEffects.canAttack(pe)) return;
        // Accuracy is a percentage: with 85, rolls below 85 hit and the rest miss.
        if (pe.getRandom().nextDouble() * 100 >= move.accuracy()) {
            MoveExecutor.animate(pe, target, move, false);
            debug("{} used {} on {}: missed", name(pe), move.id(), target.getName().getString());
            return;
        }
        MoveExecutor.animate(pe, target, move, true);
        SecondaryEffects.apply(target, pick.effect().status());
        debug("{} used {} on {}: now {}", name(pe), move.id(), target.getName().getString(), pick.effect().status().getName());
    }

    /** Makes the owner's idle companions pick a target on their next tick. */
    public static void engageNow(ServerPlayer owner) {
        STATES.forEach((pe, state) -> {
            if (pe.getOwner() == owner && state.target == null) {
                state.forceDecide = true;
            }
        });
    }

    public static void forgetOwner(UUID owner) {
        ThreatTracker.clear(owner);
        // Matches on the stored owner UUID, so this also works after the player has left.
        STATES.keySet().removeIf(pe -> owner.equals(pe.getOwnerUUID()));
    }

    public static void onModeChanged(ServerPlayer owner) {
        var mode = settings(owner).mode();
        long now = owner.level().getGameTime();
        STATES.forEach((pe, state) -> {
            if (pe.getOwner() != owner) return;
            var held = state.target;
            if (held != null) {
                // In catching mode a non-wild target is kept only while it is
                // an active threat; otherwise the target is registered as a
                // threat so the fight carries over.
                if (mode == CompanionMode.CATCHING && !TargetRules.isWildPokemon(held)) {
                    if (!ThreatTracker.active(owner.getUUID(), now).contains(held)) release(pe, state);
                } else {
                    ThreatTracker.add(owner.getUUID(), held, now);
                }
            }
            // Forces a decision on the next tick for every companion of this owner.
            state.forceDecide = true;
        });
        debug("{} switched to {}", owner.getName().getString(), mode);
    }

    static void debug(String fmt, Object... args) {
        if (CCConfig.DEBUG_LOGGING.get()) {
            TelneVel.LOGGER.info("[CC] " + fmt, args);
        }
    }

    private static String name(PokemonEntity pe) {
        return pe.getPokemon().getSpecies().getName() + "#" + pe.getId();
    }
}
