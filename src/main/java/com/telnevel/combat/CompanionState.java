/*
 * Mutable per-companion fields with package-level access, covering the combat target and timing,
 * per-move cooldowns, helper task, carried items, block breaking and loot position. The only logic
 * is the readiness check for a move against its recorded ready tick. Collections are final and
 * created with the state, and the break tool starts as an empty stack rather than null.
 */
package com.telnevel.combat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Per-companion runtime state. */
final class CompanionState {
    LivingEntity target;
    long nextAttackTick;
    boolean heldOffSinceAttack;
    /** Round-robin cursor over available moves. */
    int rotateIndex;
    /** Per-move tick at which the move may be used again; absent = ready. */
    final Map<String, Long> moveReadyAt = new HashMap<>();
    int outOfReachTicks;
    long meleeBlockedUntil;
    boolean forceDecide;
    long provokedUntil;
    long nextAggroScan;
    UUID grudge;
    long grudgeUntil;
    boolean retreating;
    /** Assigned helper work, if any (see {@link HelperController}). */
    HelperController.Task task = HelperController.Task.NONE;
    Entity taskEntity;
    BlockPos taskPos;
    long taskDeadline;
    long nextHelperScan;
    final List<ItemStack> carried = new ArrayList<>();
    long actionReadyAt;
    boolean helpersOn;
    final ArrayDeque<BlockPos> fieldQueue = new ArrayDeque<>();
    BlockPos breakPos;
    int breakDone;
    int breakTotal;
    int fieldBroken;
    long approachSince;
    ItemStack breakTool = ItemStack.EMPTY;
    BlockPos lootPos;
    long lootUntil;

    /**
     * A move with no entry counts as ready, because the default 0 is never above a non-negative
     * game time. For example, with "tackle" mapped to 120, a check at tick 100 gives false and a
     * check at tick 120 gives true.
     */
    boolean moveReady(String id, long now) {
        return moveReadyAt.getOrDefault(id, 0L) <= now;
    }
}
