package com.telnevel.combat;

import com.telnevel.TelneVel;
import com.telnevel.config.CCConfig;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Moves a battler up to its target, plays the move animation and deals the
 * damage. Shared by the companion, wild and trainer controllers so their
 * behavior stays identical.
 */
public final class MoveExecutor {
    /**
     * Speed modifier shared by the walk target and the direct navigation call, so both move the
     * battler at the same pace.
     */
    private static final float WALK_SPEED = 0.55F;
    /** Contact-move reach: horizontal gap between the two hitboxes. */
    private static final double CONTACT_REACH = 1.25;
    /** Ticks spent out of contact reach before contact moves count as unreachable (3 s). */
    private static final int UNREACHABLE_TICKS = 60;
    /** How long contact moves stay disabled after the target proved unreachable: 10 s. */
    private static final long MELEE_BLOCK_TICKS = 200L;

    /**
     * What a strike achieved. {@link #PENDING} means an animated hit that
     * resolves later, on its impact frame.
     */
    public enum Outcome { CANT_MOVE, MISSED, PENDING, BLOCKED, HIT }

    /**
     * Nesting depth of our own {@link LivingEntity#hurt} calls, so damage
     * hooks can tell this mod's hits apart via {@link #isOurHit}.
     */
    private static int ourHitDepth = 0;

    /**
     * A depth counter rather than a flag, so a nested hurt started from a damage hook does not
     * clear it while the outer hit is still running.
     */
    public static boolean isOurHit() {
        return ourHitDepth > 0;
    }

    private MoveExecutor() {
    }

    /**
     * Whether the two hitboxes are within contact reach: the horizontal gap
     * must be at most {@link #CONTACT_REACH} and the vertical gap at most 1.25.
     */
    public static boolean inContactRange(LivingEntity a, LivingEntity b) {
        AABB boxA = a.getBoundingBox();
        AABB boxB = b.getBoundingBox();
        // Per-axis gap between the boxes, zero when they overlap. For example, boxA spanning 0..1
        // against 2..3 on x gives dx = 1.
        double dx = Math.max(0, Math.max(boxA.minX - boxB.maxX, boxB.minX - boxA.maxX));
        double dy = Math.max(0, Math.max(boxA.minY - boxB.maxY, boxB.minY - boxA.maxY));
        double dz = Math.max(0, Math.max(boxA.minZ - boxB.maxZ, boxB.minZ - boxA.maxZ));
        // Squared comparison avoids a square root. dx = 1 and dz = 0.75 give 1.5625, exactly
        // 1.25², which is still in reach. Vertical reach is checked on its own axis.
        return dx * dx + dz * dz <= CONTACT_REACH * CONTACT_REACH && dy <= 1.25;
    }

    /**
     * Drives a battler toward its target. Contact moves need
     * {@link #inContactRange}; if the target stays out of reach for more than
     * {@link #UNREACHABLE_TICKS}, contact moves are put on hold for
     * {@link #MELEE_BLOCK_TICKS}. Non-contact moves need to be within the
     * configured ranged attack range and have line of sight. Returns whether
     * the move can be used from here.
     */
    static boolean approach(PokemonEntity pe, LivingEntity target, MoveChoice move,
                            boolean statusMove, CompanionState state, long now) {
        boolean inContact = inContactRange(pe, target);
        // Only physical, non-status moves count as contact, and only while the melee block is not
        // active. A blocked physical move is approached with the ranged rules.
        boolean contact = move.physical() && !statusMove && now >= state.meleeBlockedUntil;
        if (contact && !inContact) {
            // Pre-increment, so the block fires on the 61st consecutive out-of-reach tick. Any
            // tick in contact or without a contact move resets the count.
            if (++state.outOfReachTicks > UNREACHABLE_TICKS) {
                state.meleeBlockedUntil = now + MELEE_BLOCK_TICKS;
                state.outOfReachTicks = 0;
                // Cleared here so this same tick already falls through to the ranged check.
                contact = false;
            }
        } else {
            state.outOfReachTicks = 0;
        }

        double range = CCConfig.RANGED_ATTACK_RANGE.get();
        // Ranged reach is measured between entity positions, not hitboxes, and also needs line of
        // sight. Contact reach does not need line of sight.
        boolean inRange = contact
                ? inContact
                : pe.distanceToSqr(target) <= range * range && pe.hasLineOfSight(target);
        var brain = pe.getBrain();
        // Refreshed on every call, whether or not the battler is in range.
        brain.setMemory(MemoryModuleType.ATTACK_TARGET, target);
        if (!inRange) {
            // Ranged: stop a little short of `range`.
            // Contact: walk until the hitboxes actually touch.
            int closeEnough = contact ? 0 : Math.max(1, (int) range - 2);
            BlockPos goal = groundBelow(target);
            brain.setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(new BlockPosTracker(goal), WALK_SPEED, closeEnough));
            // Direct navigation only when idle, and only every 10 ticks per entity.
            if (pe.getNavigation().isDone() && (now + pe.getId()) % 10 == 0) {
                // The +0.5 offsets aim at the centre of the goal block.
                pe.getNavigation().moveTo(goal.getX() + 0.5D, goal.getY(), goal.getZ() + 0.5D, WALK_SPEED);
            }
        } else {
            // In range: stay put instead of inching toward the target.
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            pe.getNavigation().stop();
        }
        pe.getLookControl().setLookAt(target, 30.0F, 30.0F);
        return inRange;
    }

    /**
     * The walked-to goal: the target's own block when it is on the ground or
     * in water; otherwise the first position up to 16 blocks below it that is
     * in fluid or stands on a solid block, falling back to the target's block.
     */
    private static BlockPos groundBelow(LivingEntity target) {
        Level level = target.level();
        BlockPos pos = target.blockPosition();
        if (target.onGround() || target.isInWater()) {
            return pos;
        }
        // Probes at most 16 blocks down and stops at the world's minimum build height.
        for (int i = 0; i < 16 && pos.getY() > level.getMinBuildHeight(); i++) {
            BlockPos below = pos.below();
            // The current position qualifies if it holds fluid or the block under it blocks
            // motion.
            if (!level.getFluidState(pos).isEmpty() || level.getBlockState(below).blocksMotion()) {
                return pos;
            }
            pos = below;
        }
        // With no ground found, the target's own block is used, not the lowest position probed.
        return target.blockPosition();
    }

    /** Starts a move's cooldown using the configured attack interval. */
    static void startCooldown(MoveChoice move, CompanionState state, long now) {
        startCooldown(move, state, now, CCConfig.ATTACK_INTERVAL_TICKS.get());
    }

    /**
     * As {@link #startCooldown(MoveChoice, CompanionState, long)}, with an
     * explicit attack interval.
     */
    static void startCooldown(MoveChoice move, CompanionState state, long now, int attackInterval) {
        // The per-move cooldown is scaled by config. nextAttackTick is a separate gate shared by
        // all moves.
        state.moveReadyAt.put(move.id(),
                now + move.cooldownTicks(CCConfig.MOVE_COOLDOWN_SCALE.get()));
        state.nextAttackTick = now + attackInterval;
        // Re-arms holdOff, so the next strike against this battler can delay it once again.
        state.heldOffSinceAttack = false;
    }

    /**
     * Uses a move: rolls accuracy, plays the animation (or the fallback
     * effects) and holds off the target's next attack. A miss returns
     * {@link Outcome#MISSED}; an animated hit is queued and returns
     * {@link Outcome#PENDING}, landing later from {@link #tickPending};
     * otherwise the hit lands immediately. {@code onResolved}, if given,
     * receives the outcome of a landed hit.
     */
    static Outcome strike(PokemonEntity attacker, LivingEntity target, MoveChoice move,
                          ServerPlayer creditTo, boolean sideEffects,
                          Consumer<Outcome> onResolved) {
        if (!SecondaryEffects.canAttack(attacker)) {
            return Outcome.CANT_MOVE;
        }
        // Accuracy is a percentage. 100 or more always hits, since nextDouble() is below 1, and 0
        // or less never hits.
        boolean hits = attacker.getRandom().nextDouble() * 100.0 < move.accuracy();
        Set<String> holds = MoveAnimations.play(attacker, target, move, hits);
        // A null result means no animation played. The fallback particles and sound stand in for
        // it.
        boolean animated = holds != null;
        if (!animated) {
            effects((ServerLevel) attacker.level(), attacker, target, move);
        }
        long now = attacker.level().getGameTime();
        // Animated moves land after the configured hit delay, so the target's
        // hold-off counts from then.
        int delay = animated ? CCConfig.ANIMATION_HIT_DELAY_TICKS.get() : 0;
        // Applied on misses too. The target is delayed whether or not the move connects.
        holdOff(target, now + delay + CCConfig.TURN_SPACING_TICKS.get());
        if (!hits) {
            return Outcome.MISSED;
        }
        // Animated hits wait for the impact frame.
        if (animated) {
            // PENDING is a plain static list. strike and tickPending must run on the same thread.
            PENDING.add(new PendingHit(now, holds, attacker, target, move, creditTo, sideEffects, onResolved));
            return Outcome.PENDING;
        }
        Outcome outcome = applyHit(attacker, target, move, creditTo, sideEffects);
        if (onResolved != null) onResolved.accept(outcome);
        return outcome;
    }

    /** An animated move's hit, deferred until it lands. */
    private static final class PendingHit {
        final long started;
        final Set<String> holds;
        final PokemonEntity attacker;
        final LivingEntity target;
        final MoveChoice move;
        final ServerPlayer creditTo;
        final boolean sideEffects;
        final Consumer<Outcome> onResolved;
        /**
         * Latches true once holds were seen, and stays true after they clear.
         */
        boolean held;

        PendingHit(long started, Set<String> holds, PokemonEntity attacker, LivingEntity target,
                   MoveChoice move, ServerPlayer creditTo, boolean sideEffects,
                   Consumer<Outcome> onResolved) {
            this.started = started;
            this.holds = holds;
            this.attacker = attacker;
            this.target = target;
            this.move = move;
            this.creditTo = creditTo;
            this.sideEffects = sideEffects;
            this.onResolved = onResolved;
        }

        /**
         * Once the animation has held the impact frame, the hit lands when the
         * holds clear or after {@link #MAX_IMPACT_WAIT_TICKS}; without holds it
         * lands after the configured hit delay, but never before
         * {@link #HOLD_GRACE_TICKS}.
         */
        boolean due(long now) {
            long age = now - started;
            if (!holds.isEmpty()) {
                held = true;
            }
            if (held) {
                // Failsafe cap so a hit never stays pending forever.
                return holds.isEmpty() || age >= MAX_IMPACT_WAIT_TICKS;
            }
            // Without holds, both bounds apply. A configured delay of 0 lands at age 2, and a
            // delay of 5 lands at age 5.
            return age >= HOLD_GRACE_TICKS
                    && age >= CCConfig.ANIMATION_HIT_DELAY_TICKS.get();
        }
    }

    private static final List<PendingHit> PENDING = new ArrayList<>();
    /** Impact-frame wait cap: 3 s past which a still-held hit lands anyway. */
    private static final int MAX_IMPACT_WAIT_TICKS = 60;
    /** Minimum ticks before a hold-less hit lands. */
    private static final int HOLD_GRACE_TICKS = 2;

    /**
     * Lands the pending hits that are due. A pending hit whose attacker is
     * gone, whose target died, or whose target changed level is dropped.
     */
    public static void tickPending() {
        if (PENDING.isEmpty()) {
            return;
        }
        // Collect first, land after, so callbacks can queue new hits safely.
        List<PendingHit> due = new ArrayList<>();
        // Dropped hits never reach onResolved, so callers must not rely on the callback always
        // firing.
        PENDING.removeIf(pending -> {
            if (!pending.attacker.isAlive() || pending.attacker.isRemoved()
                    || !pending.target.isAlive()
                    || pending.target.level() != pending.attacker.level()) {
                return true;
            }
            // Each hit is timed against its own attacker's level.
            if (!pending.due(pending.attacker.level().getGameTime())) {
                return false;
            }
            due.add(pending);
            return true;
        });
        // Hits land outside removeIf, so a callback that calls strike can add to PENDING without
        // modifying the list mid-iteration.
        for (PendingHit h : due) {
            long now = h.attacker.level().getGameTime();
            // Extend (never shorten) the target's hold-off from the moment of impact.
            pushBackHoldOff(h.target, now + CCConfig.TURN_SPACING_TICKS.get());
            if (CCConfig.DEBUG_LOGGING.get()) {
                TelneVel.LOGGER.info(
                        "[CC-HIT] {} lands on {} {} ticks after the move ({})",
                        h.move.id(), h.target.getName().getString(), now - h.started,
                        h.held ? "animation impact" : "fixed delay");
            }
            Outcome outcome = applyHit(h.attacker, h.target, h.move, h.creditTo, h.sideEffects);
            if (h.onResolved != null) {
                h.onResolved.accept(outcome);
            }
        }
    }

    /** Pushes an active hold-off further out — never shortens it. */
    private static void pushBackHoldOff(LivingEntity target, long until) {
        CompanionState s = stateFor(target);
        if (s != null && s.heldOffSinceAttack && s.nextAttackTick < until) {
            s.nextAttackTick = until;
        }
    }

    private static CompanionState stateFor(LivingEntity target) {
        if (target instanceof PokemonEntity pe) {
            // Lookup order is companion, then wild, then trainer, and the first non-null state
            // wins. Non-Pokemon targets such as players have no state and are never held off.
            CompanionState s = CompanionController.stateOf(pe);
            if (s == null) {
                s = WildController.stateOf(pe);
            }
            if (s == null) {
                s = TrainerFights.stateOf(pe);
            }
            return s;
        }
        return null;
    }

    /**
     * Delays the target's next attack until at least {@code until}, once per
     * attack of its own: nothing happens if it is already held off.
     */
    private static void holdOff(LivingEntity target, long until) {
        CompanionState s = stateFor(target);
        // startCooldown clears the flag, so this applies at most once between two of the target's
        // own attacks.
        if (s == null || s.heldOffSinceAttack) {
            return;
        }
        s.heldOffSinceAttack = true;
        if (s.nextAttackTick < until) {
            s.nextAttackTick = until;
        }
    }

    /**
     * The shared hit path for every damaging move: damage roll, knockback for
     * physical moves, hit recording and secondary effects.
     *
     * @param creditTo the player the hit is attributed to; may be {@code null}
     * @param sideEffects whether secondary effects apply
     * @return {@link Outcome#HIT} if the target was hurt, otherwise
     *         {@link Outcome#BLOCKED}
     */
    private static Outcome applyHit(PokemonEntity attacker, LivingEntity target, MoveChoice move,
                             ServerPlayer creditTo, boolean sideEffects) {
        // The roll factor lies in [0.85, 1.0). MoveSelector estimates with its midpoint, 0.925.
        float damage = DamageCalc.entityDamage(attacker, target, move,
                0.85 + attacker.getRandom().nextDouble() * 0.15)
                * SecondaryEffects.attackerMultiplier(attacker, move)
                * (TrainerFights.isTrainerPokemon(attacker)
                        ? CCConfig.TRAINER_DAMAGE_MULTIPLIER.get().floatValue() : 1.0F);
        DamageSource source = move.physical()
                ? attacker.damageSources().mobAttack(attacker)
                : attacker.damageSources().indirectMagic(attacker, attacker);
        if (creditTo != null) {
            // Set before hurt, so a killing blow is already attributed to the player.
            target.setLastHurtByPlayer(creditTo);
        }
        // Recorded before hurt, so a companion whose hit is the killing blow is credited too.
        Experience.recordHit(attacker, target);
        // Decremented in finally, so an exception from hurt cannot leave isOurHit stuck true.
        ourHitDepth++;
        boolean hurt;
        try {
            // Clear the invulnerability window so back-to-back hits all land.
            target.invulnerableTime = 0;
            hurt = target.hurt(source, damage);
        } finally {
            ourHitDepth--;
        }
        if (hurt && move.physical()) {
            // Direction comes from the attacker's facing, not from the positions of the two
            // entities. Yaw is converted from degrees to radians.
            target.knockback(0.3, Mth.sin(attacker.getYRot() * (float) (Math.PI / 180.0)),
                    -Mth.cos(attacker.getYRot() * (float) (Math.PI / 180.0)));
        }
        if (hurt) {
            // Secondary effects are skipped when the hit killed the target.
            if (sideEffects && target.isAlive()) {
                SecondaryEffects.onHit(attacker, target, move);
            }
        }
        // BLOCKED covers every case where hurt returned false, whatever the reason.
        return hurt ? Outcome.HIT : Outcome.BLOCKED;
    }

    /**
     * Plays only the visual half of a move: the animation, or the fallback
     * effects when no animation is available. Deals no damage.
     */
    static void animate(PokemonEntity attacker, LivingEntity target, MoveChoice move, boolean hits) {
        // Visual only. No accuracy roll, hold-off or pending hit.
        if (MoveAnimations.play(attacker, target, move, hits) == null) {
            effects((ServerLevel) attacker.level(), attacker, target, move);
        }
    }

    /**
     * The move's fallback particles and sound, used when no move animation
     * plays.
     */
    static void effects(ServerLevel level, PokemonEntity pe, LivingEntity target, MoveChoice move) {
        if (!CCConfig.MOVE_EFFECTS.get()) {
            return;
        }
        // Typeless moves use grey. A hue such as 0xFF8000 splits into RGB 1.0, about 0.5, and 0.0.
        int rgb = move.typeless() ? 0xAAAAAA : move.type().getHue();
        var dust = new DustParticleOptions(new Vector3f(
                ((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F), 1.2F);
        // The effect starts at 60% of the user's height and ends at 50% of the target's height.
        Vec3 from = pe.position().add(0, pe.getBbHeight() * 0.6, 0);
        Vec3 to = target.position().add(0, target.getBbHeight() * 0.5, 0);
        if (move.physical()) {
            // Physical: impact burst at the target.
            level.sendParticles(dust, to.x, to.y, to.z, 8, 0.25, 0.25, 0.25, 0.0);
        } else {
            // Special: particle trail from user to target.
            int steps = Math.max(4, (int) (from.distanceTo(to) * 3));
            for (int i = 0; i <= steps; i++) {
                Vec3 p = from.lerp(to, (double) i / steps);
                level.sendParticles(dust, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
        // A null player means every nearby player hears the sound.
        level.playSound(null, pe.getX(), pe.getY(), pe.getZ(),
                move.physical() ? SoundEvents.PLAYER_ATTACK_STRONG : SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.NEUTRAL, 0.6F, 1.2F);
    }
}
