package com.telnevel.combat;

import com.telnevel.config.CCConfig;
import com.telnevel.platform.Platform;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.block.ApricornBlock;
import com.cobblemon.mod.common.block.BerryBlock;
import com.cobblemon.mod.common.block.HeartyGrainsBlock;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Follow escort and a queue of small helper jobs that run while the owner is
 * idle: fetching dropped items, harvesting ripe crops in range, planting seeds
 * the companion is carrying, watering farmland and putting out fire, and
 * field moves requested by the owner. Farming and watering jobs are only
 * taken by companions of a matching type.
 *
 * <p>Deliberately small and predictable: one task at a time, one reach check,
 * a timeout, then drop the task and try something else. Block scans only cover
 * a small box around the owner and take the nearest candidate.
 */
public final class HelperController {
    private HelperController() {
    }

    public enum Task { NONE, FETCH, DELIVER, HARVEST, PLANT, WATER, FIELD_MOVE }

    private static final float SPEED = 0.6f;
    private static final double REACH = 2.0;
    /**
     * 200 ticks, ten seconds at the usual 20 ticks per second.
     */
    private static final long TASK_TIMEOUT = 20 * 10;
    private static final int MAX_CARRIED = 9;
    /** How far around a noted loot spot drops are collected. */
    private static final double LOOT_RADIUS = 8.0;
    /** How long a walk toward a field-move block may take before the job is dropped. */
    private static final long FIELD_MOVE_REACH_TIMEOUT = 3 * 20;
    /**
     * 160 ticks, eight seconds.
     */
    private static final long LOOT_WINDOW = 8 * 20;
    /** Marks delivered items so they are not fetched again. */
    private static final String DELIVERED_TAG = "telnevel:delivered";

    /** Items that could not be reached, with the game time until which they are ignored. */
    private static final Map<ItemEntity, Long> UNREACHABLE = new WeakHashMap<>();
    /**
     * 60 ticks, three seconds.
     */
    private static final long FETCH_REACH_TIMEOUT = 60L;
    /**
     * 600 ticks, thirty seconds.
     */
    private static final long UNREACHABLE_IGNORE = 600L;
    private static final double NEAR_SELF_RADIUS = 6.0;
    /** Items some companion is already on its way to fetch. */
    private static final Set<ItemEntity> CLAIMED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * @return true when the companion is hurt enough that it should stand
     *         down (if <code>retreatRecall</code>, recall it outright).
     */
    static boolean retreating(PokemonEntity pe, CompanionState s) {
        double threshold = CCConfig.RETREAT_HP.get();
        // A threshold of zero or less turns retreating off and clears any earlier retreat.
        if (threshold <= 0) {
            s.retreating = false;
            return false;
        }
        float ratio = pe.getHealth() / pe.getMaxHealth();
        // Hysteresis: with a threshold of 0.3 the companion stands down at 30% health and only
        // re-engages at 55%. Thresholds of 0.75 or more need full health.
        if (!s.retreating && ratio <= threshold) {
            s.retreating = true;
            if (pe.getOwner() instanceof ServerPlayer owner) {
                owner.displayClientMessage(
                        Component.translatable("telnevel.message.retreat", pe.getDisplayName()), true);
            }
            if (CCConfig.RETREAT_RECALL.get()) {
                // Carried items are dropped before the recall so they stay in the world.
                dropCarried(pe, s);
                pe.recallWithAnimation();
            }
        } else if (s.retreating && ratio >= Math.min(1.0, threshold + 0.25)) {
            // Require a real recovery before it re-engages, so it can't flap
            // in and out of a fight at the threshold.
            s.retreating = false;
        }
        return s.retreating;
    }

    /** Releases the drop a fetch under way has claimed, so other companions may fetch it. */
    private static void releaseClaim(CompanionState s) {
        if (s.task == Task.FETCH && s.taskEntity instanceof ItemEntity item) {
            CLAIMED.remove(item);
        }
    }

    /** Runs the helper logic for this tick (called only while the owner is idle). */
    static void tickIdle(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now, boolean helpersOn) {
        // The deadline is tested first, so a timed-out task never runs another step. Ending a task
        // also releases its fetch claim for other companions and clears the field-move overlay.
        if (s.task != Task.NONE && (now > s.taskDeadline || !continueTask(pe, owner, s, now))) {
            releaseClaim(s);
            if (s.task == Task.FIELD_MOVE) {
                finishFieldMove(pe, owner, s, now);
            }
            // Anything still carried goes to the owner next, with its own fresh deadline of
            // TASK_TIMEOUT.
            s.task = s.carried.isEmpty() ? Task.NONE : Task.DELIVER;
            s.taskEntity = null;
            s.taskPos = null;
            s.taskDeadline = now + TASK_TIMEOUT;
        }

        // Saved so nextFetch, which runs from inside a task, sees the current setting.
        s.helpersOn = helpersOn;

        // Drops at a noted loot spot are claimed before the wider job scan runs.
        if (s.task == Task.NONE && !s.retreating && now < s.lootUntil && CCConfig.COLLECT_LOOT.get()) {
            var near = nearestItem(pe, owner, s.lootPos, LOOT_RADIUS);
            if (near != null) {
                CLAIMED.add(near);
                start(s, Task.FETCH, near, null, now);
            }
        }

        if (s.task == Task.NONE && !s.retreating && helpersOn && now >= s.nextHelperScan) {
            // Scans repeat every 20 to 29 ticks depending on the entity id (id 1234 gives 24),
            // which spreads the block scans of several companions over different ticks.
            s.nextHelperScan = now + 20 + (pe.getId() % 10);
            findJob(pe, owner, s, now);
        }

        if (s.task == Task.NONE) {
            follow(pe, owner, s.retreating);
        }
    }

    /**
     * Records a spot whose drops should be collected for the next
     * <code>LOOT_WINDOW</code> ticks.
     */
    static void noteLoot(CompanionState s, BlockPos pos, long now) {
        if (s == null || pos == null) {
            return;
        }
        s.lootPos = pos.immutable();
        s.lootUntil = now + LOOT_WINDOW;
    }

    /** Nearest fetchable drop inside <code>radius</code> of <code>pos</code>, or null. */
    private static ItemEntity nearestItem(PokemonEntity pe, ServerPlayer owner, BlockPos pos, double radius) {
        if (pos == null) {
            return null;
        }
        // The search area is a box, not a sphere: radius 8 around a block is a 17-block cube, so
        // its corners reach further than 8.
        return pe.level().getEntitiesOfClass(ItemEntity.class,
                        new AABB(pos).inflate(radius),
                        i -> wantsFetch(i, owner)).stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(pe), b.distanceToSqr(pe)))
                .orElse(null);
    }

    /**
     * The next item to fetch, if any: loot near the noted loot spot first,
     * then, when helpers and fetching are on, the nearest drop around the owner
     * or the companion itself.
     */
    private static ItemEntity nextFetch(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now) {
        // The limit counts stacks, not items. carry itself never refuses, so a harvest can leave
        // more than nine.
        if (s.carried.size() >= MAX_CARRIED) {
            return null;
        }
        // Loot near the noted spot is offered even when helpers are off. Only the wider search
        // below needs them.
        if (now < s.lootUntil && CCConfig.COLLECT_LOOT.get()) {
            var loot = nearestItem(pe, owner, s.lootPos, LOOT_RADIUS);
            if (loot != null) {
                return loot;
            }
        }
        if (!s.helpersOn || !CCConfig.FETCH_ITEMS.get()) {
            return null;
        }
        return nearestOf(pe,
                nearestItem(pe, owner, owner.blockPosition(), CCConfig.HELPER_RADIUS.get()),
                nearestItem(pe, owner, pe.blockPosition(), NEAR_SELF_RADIUS));
    }

    private static ItemEntity nearestOf(PokemonEntity pe, ItemEntity a, ItemEntity b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // On equal distance the drop near the owner wins.
        return a.distanceToSqr(pe) <= b.distanceToSqr(pe) ? a : b;
    }

    static void follow(PokemonEntity pe, ServerPlayer owner, boolean close) {
        double d = pe.distanceTo(owner);
        // Teleport only when far away, on the ground and the owner isn't gliding;
        // otherwise walk after the owner.
        double follow = close ? 2.5 : CCConfig.FOLLOW_DISTANCE.get();
        // Teleporting is tested before walking. While retreating the companion keeps within 2.5
        // blocks at a faster pace.
        if (d > CCConfig.TELEPORT_DISTANCE.get() && !owner.isFallFlying() && pe.onGround()) {
            pe.tryToTeleportToOwner();
        } else if (d > follow) {
            pe.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(owner, close ? 0.75f : SPEED, 2));
        }
    }

    private static void findJob(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now) {
        if (CCConfig.FETCH_ITEMS.get() && s.carried.size() < MAX_CARRIED) {
            double r = CCConfig.HELPER_RADIUS.get();
            ItemEntity item = nearestOf(pe,
                    nearestItem(pe, owner, owner.blockPosition(), r),
                    nearestItem(pe, owner, pe.blockPosition(), NEAR_SELF_RADIUS));
            if (item != null) {
                CLAIMED.add(item);
                start(s, Task.FETCH, item, null, now);
                return;
            }
        }
        // Fetching beats harvesting, and harvesting beats watering. Planting never starts here,
        // only after a farm job through nextFarmJob.
        if (CCConfig.HARVEST_CROPS.get() && hasAnyType(pe, CCConfig.HARVEST_TYPES.get())) {
            BlockPos crop = nearestBlock(owner, CCConfig.HARVEST_RADIUS.get(), (pos, st) -> harvestable(st));
            if (crop != null) {
                start(s, Task.HARVEST, null, crop, now);
                return;
            }
        }
        if (CCConfig.WATER_JOBS.get() && hasAnyType(pe, List.of("water"))) {
            BlockPos job = nearestBlock(owner, CCConfig.HELPER_RADIUS.get(),
                    (pos, st) -> st.getBlock() instanceof BaseFireBlock
                            || (st.getBlock() instanceof FarmBlock && st.getValue(FarmBlock.MOISTURE) < 7));
            if (job != null) {
                start(s, Task.WATER, null, job, now);
            }
        }
    }

    /**
     * Whether a drop may be fetched: pickable, settled, unclaimed, not marked
     * unreachable or delivered, and not thrown by the owner (other throwers
     * only when <code>fetchItemsThrownByOtherPlayers</code> is on).
     */
    private static boolean wantsFetch(ItemEntity i, ServerPlayer owner) {
        // Drops younger than 10 ticks are skipped so they can settle first.
        if (!i.isAlive() || i.hasPickUpDelay() || i.getAge() < 10 || CLAIMED.contains(i)) {
            return false;
        }
        var until = UNREACHABLE.get(i);
        // Expired entries are not removed here; the weak map drops them with the entity.
        if (until != null && i.level().getGameTime() < until) {
            return false;
        }
        if (Platform.hasFlag(i, DELIVERED_TAG)) {
            return false;
        }
        var thrower = i.getOwner();
        if (thrower == null) {
            return true;
        }
        // Owner-thrown items are never fetched. This includes everything deliver drops, since
        // deliver marks the owner as thrower.
        return thrower != owner && CCConfig.FETCH_THROWN_ITEMS.get();
    }

    private interface BlockTest {
        boolean test(BlockPos pos, BlockState state);
    }

    /** Nearest position in the owner's radius matching the predicate. */
    private static BlockPos nearestBlock(ServerPlayer owner, double radius, BlockTest test) {
        int r = (int) Math.ceil(radius);
        BlockPos centre = owner.blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // The box spans r blocks sideways, 2 below and 4 above the owner. Radius 5 means 11*7*11 =
        // 847 block reads per scan. Distance is measured from the owner, not the companion.
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-r, -2, -r), centre.offset(r, 4, r))) {
            BlockState state = owner.level().getBlockState(p);
            if (state.isAir() || !test.test(p, state)) {
                continue;
            }
            double d = p.distSqr(centre);
            if (d < bestD) {
                bestD = d;
                // betweenClosed reuses one mutable position, so the best one has to be copied. On
                // equal distance the first found wins.
                best = p.immutable();
            }
        }
        return best;
    }

    // --- FETCH / DELIVER ------------------------------------------------

    private static void start(CompanionState s, Task task, Entity entity, BlockPos pos, long now) {
        s.task = task;
        s.approachSince = now;
        s.taskEntity = entity;
        s.taskPos = pos;
        s.taskDeadline = now + TASK_TIMEOUT;
    }

    /**
     * Marches one step of the current task. Returns false when the task is
     * finished (the caller then decides between delivering and idling).
     */
    private static boolean continueTask(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now) {
        switch (s.task) {
            case FETCH -> {
                if (!(s.taskEntity instanceof ItemEntity item) || !item.isAlive()) {
                    return false;
                }
                // Being within a block of the drop counts as touching, so drops on ledges the path
                // cannot end on still get picked.
                boolean touching = pe.getBoundingBox().inflate(1.0).intersects(item.getBoundingBox());
                // Keep walking until the companion is touching the drop or has
                // reached it; an item that can't be reached in time is ignored
                // for a while and the next one is tried.
                if (!touching && !walkTo(pe, item.position().x, item.position().y, item.position().z)) {
                    // The reach timeout only runs while the drop is neither touched nor in reach.
                    // For example 60 ticks without arrival hides the drop for 600 ticks from every
                    // companion.
                    if (now - s.approachSince > FETCH_REACH_TIMEOUT) {
                        UNREACHABLE.put(item, now + UNREACHABLE_IGNORE);
                        CLAIMED.remove(item);
                        ItemEntity next = nextFetch(pe, owner, s, now);
                        if (next != null) {
                            CLAIMED.add(next);
                            start(s, Task.FETCH, next, null, now);
                            return true;
                        }
                        return false;
                    }
                    return true;
                }
                pe.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                carry(pe, s, List.of(item.getItem()));
                // carry stored a copy, so removing the entity loses nothing.
                item.discard();
                CLAIMED.remove(item);
                pe.level().playSound(null, pe.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL,
                        0.4f, 1.4f);
                ItemEntity next = nextFetch(pe, owner, s, now);
                if (next != null) {
                    CLAIMED.add(next);
                    start(s, Task.FETCH, next, null, now);
                } else {
                    start(s, Task.DELIVER, null, null, now);
                }
                // Returning true keeps tickIdle from resetting the chained task.
                return true;
            }
            case DELIVER -> {
                if (s.carried.isEmpty()) {
                    return false;
                }
                // Walk up to the owner before handing the items over.
                if (pe.distanceTo(owner) > 2.5) {
                    pe.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(owner, SPEED, 1));
                    return true;
                }
                deliver(pe, owner, s);
                return false;
            }
            case HARVEST -> {
                BlockState state = pe.level().getBlockState(s.taskPos);
                if (harvestable(state)) {
                    if (!walkNear(pe, s.taskPos, REACH, 4.5)) {
                        return true;
                    }
                    // Picking waits for the action timer; until then the
                    // companion stands at the plant.
                    if (now < s.actionReadyAt) {
                        return true;
                    }
                    if (allowed(owner, s.taskPos, state)) {
                        carry(pe, s, harvestAt(pe, owner, s.taskPos, state));
                        s.actionReadyAt = now + CCConfig.HARVEST_ACTION_TICKS.get();
                    }
                }
                // Runs whether or not anything was picked. A plant that is no longer ripe just
                // moves on to the next crop or soil.
                return nextFarmJob(pe, owner, s, now);
            }
            case PLANT -> {
                BlockState below = pe.level().getBlockState(s.taskPos.below());
                if (!pe.level().getBlockState(s.taskPos).isAir() || !(below.getBlock() instanceof FarmBlock)) {
                    return nextFarmJob(pe, owner, s, now);
                }
                ItemStack seed = firstSeed(s);
                if (seed.isEmpty()) {
                    return false;
                }
                if (!walkTo(pe, s.taskPos.getX() + 0.5, s.taskPos.getY(), s.taskPos.getZ() + 0.5)) {
                    return true;
                }
                if (now < s.actionReadyAt) {
                    return true;
                }
                // The timer starts before the placement check, so a refused placement also waits
                // out a full action delay.
                s.actionReadyAt = now + CCConfig.HARVEST_ACTION_TICKS.get();
                if (seed.getItem() instanceof BlockItem bi
                        && pe.level().getBlockState(s.taskPos).isAir()
                        && allowedPlace(owner, s.taskPos)) {
                    // Flag 3 updates neighbours and sends the change to clients.
                    pe.level().setBlock(s.taskPos, bi.getBlock().defaultBlockState(), 3);
                    pe.level().playSound(null, s.taskPos, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 0.8f, 1.0f);
                    seed.shrink(1);
                    // Emptied stacks are removed so the stack count used for trip limits only
                    // counts real items.
                    s.carried.removeIf(ItemStack::isEmpty);
                }
                return nextFarmJob(pe, owner, s, now);
            }
            case WATER -> {
                BlockState state = pe.level().getBlockState(s.taskPos);
                boolean fire = state.getBlock() instanceof BaseFireBlock;
                boolean dry = state.getBlock() instanceof FarmBlock && state.getValue(FarmBlock.MOISTURE) < 7;
                if (!fire && !dry) {
                    return false;
                }
                if (!walkTo(pe, s.taskPos.getX() + 0.5, s.taskPos.getY(), s.taskPos.getZ() + 0.5, 4.0)) {
                    return true;
                }
                ServerLevel level = (ServerLevel) pe.level();
                if (fire) {
                    level.removeBlock(s.taskPos, false);
                    level.playSound(null, s.taskPos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6f, 1.2f);
                } else {
                    level.setBlock(s.taskPos, state.setValue(FarmBlock.MOISTURE, 7), 2);
                }
                level.sendParticles(ParticleTypes.SPLASH, s.taskPos.getX() + 0.5, s.taskPos.getY() + 1,
                        s.taskPos.getZ() + 0.5, 12, 0.3, 0.2, 0.3, 0.0);
            }
            case FIELD_MOVE -> {
                return breakNext(pe, owner, s, now);
            }
            default -> {
                return false;
            }
        }
        // Only WATER reaches this point, so every watering or extinguish ends the task after a
        // single block.
        return false;
    }

    /** Walks within <code>REACH</code> blocks of the target. */
    private static boolean walkTo(PokemonEntity pe, double x, double y, double z) {
        return walkTo(pe, x, y, z, REACH);
    }

    /**
     * Stands within <code>reach</code> blocks horizontally of the target, at most
     * 2 blocks below and <code>height</code> blocks above it.
     */
    private static boolean walkNear(PokemonEntity pe, BlockPos pos, double reach, double height) {
        double dx = pe.getX() - (pos.getX() + 0.5);
        double dz = pe.getZ() - (pos.getZ() + 0.5);
        double dy = pos.getY() + 0.5 - pe.getY();
        // The target may stand up to height blocks above the companion and 2 below it.
        if (dx * dx + dz * dz <= reach * reach && dy >= -2 && dy <= height) {
            pe.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            return true;
        }
        // Otherwise walk toward the target's column at the companion's own height.
        return walkTo(pe, pos.getX() + 0.5, pe.getY(), pos.getZ() + 0.5, 0.01);
    }

    /**
     * A plant worth walking to: a fully grown crop (never hearty grains), or,
     * when Cobblemon plants are enabled, a ripe berry tree, apricorn or sweet
     * berry bush.
     */
    static boolean harvestable(BlockState st) {
        Block b = st.getBlock();
        // Tested first, so hearty grains stay excluded whichever later branch would match them.
        if (b instanceof HeartyGrainsBlock) {
            return false;
        }
        if (b instanceof CropBlock c) {
            return c.isMaxAge(st);
        }
        if (!CCConfig.HARVEST_COBBLEMON_PLANTS.get()) {
            return false;
        }
        if (b instanceof BerryBlock) {
            // Cobblemon plants count as ripe only at exactly these ages.
            return st.getValue(BerryBlock.Companion.getAGE()) == 5;
        }
        if (b instanceof ApricornBlock) {
            return st.getValue(ApricornBlock.Companion.getAGE()) == 3;
        }
        if (b instanceof SweetBerryBushBlock) {
            return st.getValue(SweetBerryBushBlock.AGE) == 3;
        }
        return false;
    }

    /**
     * Harvests whatever stands at the position and returns the drops for the
     * companion's pack. Crops are replanted when their drops contain a seed;
     * berry trees are harvested with the owner as harvester; apricorns and
     * sweet berry bushes are reset to an earlier growth stage.
     */
    private static List<ItemStack> harvestAt(PokemonEntity pe, ServerPlayer owner, BlockPos pos, BlockState st) {
        ServerLevel level = (ServerLevel) pe.level();
        Block b = st.getBlock();
        List<ItemStack> drops = new ArrayList<>();
        if (b instanceof CropBlock crop) {
            drops.addAll(Block.getDrops(st, level, pos, null, pe, ItemStack.EMPTY));
            // Event 2001 plays the vanilla block-break particles and sound for this state.
            level.levelEvent(2001, pos, Block.getId(st));
            // The replanted seed is taken from the drops: only the surplus is collected.
            boolean replanted = takeOne(drops, b.getCloneItemStack(level, pos, st));
            level.setBlock(pos, replanted ? crop.getStateForAge(0) : Blocks.AIR.defaultBlockState(), 3);
        } else if (b instanceof BerryBlock && level.getBlockEntity(pos) instanceof BerryBlockEntity tree) {
            drops.addAll(tree.harvest(level, st, pos, owner));
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 0.8f, 1.0f);
        } else if (b instanceof ApricornBlock) {
            drops.addAll(Block.getDrops(st, level, pos, null));
            // Flag 2 only sends the change to clients, without a neighbour update.
            level.setBlock(pos, st.setValue(ApricornBlock.Companion.getAGE(), 0), 2);
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6f, 1.0f);
        } else if (b instanceof SweetBerryBushBlock) {
            // Picking yields 2 or 3 berries and leaves the bush at age 1.
            drops.add(new ItemStack(Items.SWEET_BERRIES, 2 + level.random.nextInt(2)));
            level.setBlock(pos, st.setValue(SweetBerryBushBlock.AGE, 1), 2);
            level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 0.8f, 1.0f);
        }
        return drops;
    }

    // --- FIELD MOVES ----------------------------------------------------

    /**
     * Field moves the companion performs from the keybind, each with the
     * Cobblemon move names that grant it.
     */
    enum FieldMove {
        CUT("telnevel.fieldmove.cut",
                "cut", "slash", "furycutter", "xscissor", "leafblade", "nightslash",
                "psychocut", "aircutter", "razorleaf", "airslash", "sacredsword", "solarblade"),
        ROCK_SMASH("telnevel.fieldmove.rock_smash",
                "rocksmash", "brickbreak", "karatechop", "crosschop", "hammerarm",
                "strength", "rockclimb", "headsmash", "superpower"),
        DIG("telnevel.fieldmove.dig",
                "dig", "bulldoze", "mudslap", "mudshot", "drillrun", "earthquake",
                "highhorsepower");

        final String key;
        final Set<String> moves;

        FieldMove(String key, String... moves) {
            this.key = key;
            this.moves = Set.of(moves);
        }

        boolean enabled() {
            return switch (this) {
                case CUT -> CCConfig.FIELD_MOVE_CUT.get();
                case ROCK_SMASH -> CCConfig.FIELD_MOVE_ROCK_SMASH.get();
                case DIG -> CCConfig.FIELD_MOVE_DIG.get();
            };
        }

        /** Which move this block is subject to, or null when it is off limits. */
        static FieldMove forBlock(BlockState state, BlockGetter level, BlockPos pos) {
            // Blocks with a block entity are never field-move targets.
            if (state.getBlock() instanceof EntityBlock) {
                return null;
            }
            float hardness = state.getDestroySpeed(level, pos);
            if (hardness < 0) {
                return null; // bedrock and anything else unbreakable
            }
            // Order matters: the first matching move wins, and CUT is tested before the pickaxe
            // and shovel rules.
            if (state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES) || state.is(BlockTags.REPLACEABLE_BY_TREES)
                    || state.is(BlockTags.REPLACEABLE) || state.is(BlockTags.FLOWERS)
                    || state.is(BlockTags.CAVE_VINES)
                    || state.is(Blocks.COBWEB) || state.is(Blocks.VINE)
                    || state.is(Blocks.SUGAR_CANE) || state.is(Blocks.BAMBOO)
                    || state.is(Blocks.KELP) || state.is(Blocks.KELP_PLANT)
                    || state.is(Blocks.CACTUS) || state.is(Blocks.MELON) || state.is(Blocks.PUMPKIN)
                    || state.is(Blocks.BROWN_MUSHROOM_BLOCK) || state.is(Blocks.RED_MUSHROOM_BLOCK)
                    || state.is(Blocks.MUSHROOM_STEM) || state.is(Blocks.NETHER_WART_BLOCK)
                    || state.is(Blocks.WARPED_WART_BLOCK) || state.is(Blocks.SHROOMLIGHT)
                    || state.is(Blocks.MANGROVE_ROOTS) || state.is(Blocks.HANGING_ROOTS)
                    || state.is(Blocks.GLOW_LICHEN)) {
                return CUT;
            }
            // Rock Smash only takes pickaxe blocks up to hardness 4.5 that need at most a stone
            // tool.
            if (state.is(BlockTags.MINEABLE_WITH_PICKAXE) && hardness <= 4.5f
                    && !state.is(BlockTags.NEEDS_IRON_TOOL) && !state.is(BlockTags.NEEDS_DIAMOND_TOOL)) {
                return ROCK_SMASH;
            }
            if (state.is(BlockTags.MINEABLE_WITH_SHOVEL) && hardness <= 1.5f) {
                return DIG;
            }
            return null;
        }
    }

    /** The display name of a move the companion knows for this, or null. */
    private static String knownMatching(PokemonEntity pe, FieldMove needed) {
        for (Move m : pe.getPokemon().getMoveSet().getMoves()) {
            // Move names are compared in lower case against the lists above. The active move set
            // is searched before benched moves.
            if (m != null && needed.moves.contains(m.getName().toLowerCase(Locale.ROOT))) {
                return m.getDisplayName().getString();
            }
        }
        for (BenchedMove benched : pe.getPokemon().getBenchedMoves()) {
            MoveTemplate template = benched.getMoveTemplate();
            if (needed.moves.contains(template.getName().toLowerCase(Locale.ROOT))) {
                return template.getDisplayName().getString();
            }
        }
        return null;
    }

    /**
     * The logs of the tree the clicked log belongs to, starting with it: the
     * connected logs at or above it, capped at <code>treeFellingLimit</code>.
     * Without any non-persistent leaves nearby the tree is not natural, and only
     * the clicked log is felled.
     */
    private static List<BlockPos> treeAt(Level level, BlockPos start) {
        int limit = CCConfig.TREE_FELLING_LIMIT.get();
        List<BlockPos> logs = new ArrayList<>();
        if (limit <= 1) {
            return List.of(start);
        }
        ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(start));
        Set<BlockPos> seen = new HashSet<>(List.of(start));
        boolean natural = false;
        // Breadth-first, so the limit keeps the lowest logs. With a limit of 32 and a 40-log tree,
        // the top 8 stay.
        while (!queue.isEmpty() && logs.size() < limit) {
            BlockPos p = queue.poll();
            logs.add(p);
            // Neighbours are the 3x3 at the log's level and the 3x3 above it, 18 positions. The
            // positions are mutable and reused, hence the immutable copy before queueing.
            for (BlockPos n : BlockPos.betweenClosed(p.offset(-1, 0, -1), p.offset(1, 1, 1))) {
                if (n.getY() < start.getY() || seen.contains(n)) {
                    continue; // never search below the clicked log
                }
                BlockState s = level.getBlockState(n);
                if (s.is(BlockTags.LEAVES) && s.hasProperty(LeavesBlock.PERSISTENT)
                        && !s.getValue(LeavesBlock.PERSISTENT)) {
                    natural = true;
                }
                if (s.is(BlockTags.LOGS)) {
                    BlockPos copy = n.immutable();
                    seen.add(copy);
                    queue.add(copy);
                }
            }
        }
        // Player-placed leaves are persistent, so only a tree with natural leaves next to one of
        // its visited logs is felled whole; anything else gives up all but the clicked log.
        return natural ? logs : List.of(start);
    }

    /**
     * Receives a keybind field-move request from the owner: a companion that
     * knows a matching move takes the job — the nearest one when several do.
     */
    public static void requestFieldMove(ServerPlayer owner, BlockPos pos) {
        if (!CCConfig.FIELD_MOVES.get()) {
            return;
        }
        double reach = 8.0;
        // The 8-block reach is measured between block positions, so anything more than 64 squared
        // distance away is ignored.
        if (pos.distSqr(owner.blockPosition()) > reach * reach) {
            return;
        }
        BlockState state = owner.level().getBlockState(pos);
        FieldMove needed = FieldMove.forBlock(state, owner.level(), pos);
        if (needed == null || !needed.enabled()) {
            owner.displayClientMessage(Component.translatable("telnevel.message.fieldmove_none"), true);
            return;
        }
        PokemonEntity best = null;
        String moveName = null;
        for (PokemonEntity pe : CompanionController.companionsOf(owner)) {
            String known = knownMatching(pe, needed);
            if (known != null && (best == null || pe.distanceToSqr(owner) < best.distanceToSqr(owner))) {
                best = pe;
                moveName = known;
            }
        }
        if (best == null) {
            owner.displayClientMessage(Component.translatable("telnevel.message.fieldmove_missing",
                    Component.translatable(needed.key)), true);
            return;
        }
        CompanionState s = CompanionController.stateOf(best);
        if (s == null) {
            return;
        }
        // A new request replaces any field job the chosen companion had queued, and a fetch's claim.
        releaseClaim(s);
        s.fieldQueue.clear();
        s.fieldQueue.addAll(state.is(BlockTags.LOGS) && needed == FieldMove.CUT
                ? treeAt(best.level(), pos.immutable())
                : List.of(pos.immutable()));
        s.fieldBroken = 0;
        s.breakPos = null;
        s.approachSince = 0;
        // taskPos stays the clicked block; finishFieldMove notes loot there.
        start(s, Task.FIELD_MOVE, null, pos.immutable(), best.level().getGameTime());
        owner.displayClientMessage(Component.translatable("telnevel.message.fieldmove_use",
                best.getDisplayName(), moveName), true);
    }

    /**
     * Walks to the next queued block and mines it at tool speed, showing the
     * break-progress overlay, then drops its loot. Blocks the owner may not
     * break are skipped.
     */
    private static boolean breakNext(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now) {
        ServerLevel level = (ServerLevel) pe.level();
        // Skip blocks that are already gone.
        while (!s.fieldQueue.isEmpty() && level.getBlockState(s.fieldQueue.peek()).isAir()) {
            s.fieldQueue.poll();
        }
        BlockPos pos = s.fieldQueue.peek();
        if (pos == null) {
            // On false, tickIdle calls finishFieldMove a second time. This call already zeroed
            // fieldBroken, so the felled message appears once.
            finishFieldMove(pe, owner, s, now);
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // Logs can be worked from below, so they allow a much taller reach.
        if (!walkNear(pe, pos, 2.5, state.is(BlockTags.LOGS) ? 12.0 : 3.0)) {
            // A companion walking off a half-broken block starts a fresh approach, and the break
            // progress starts again from zero.
            if (s.breakPos != null) {
                // A block in progress drifted out of reach: restart the approach timer and clear
                // its crack overlay.
                s.approachSince = now;
                level.destroyBlockProgress(pe.getId(), s.breakPos, -1);
            }
            s.breakPos = null;
            // A block that can't be reached in time ends the whole field move.
            if (now - s.approachSince > FIELD_MOVE_REACH_TIMEOUT) {
                owner.displayClientMessage(Component.translatable(
                        "telnevel.message.fieldmove_unreachable", pe.getDisplayName()), true);
                s.fieldQueue.clear();
                s.approachSince = 0;
                finishFieldMove(pe, owner, s, now);
                return false;
            }
            return true;
        }
        s.approachSince = 0;
        // Mining takes however long it takes: the task deadline is for stalls,
        // not for swings.
        s.taskDeadline = now + TASK_TIMEOUT;
        if (!pos.equals(s.breakPos)) {
            // Blocks the owner may not break are dropped from the queue untouched, and the next
            // one is tried on the next tick, with a full FIELD_MOVE_REACH_TIMEOUT to be reached.
            if (!allowed(owner, pos, state)) {
                s.fieldQueue.poll();
                s.approachSince = now;
                return true;
            }
            FieldMove move = FieldMove.forBlock(state, level, pos);
            s.breakTool = bestTool(owner, move, state, level, pos);
            s.breakTotal = CCConfig.FIELD_MOVE_TOOL_SPEED.get()
                    ? breakTicks(s.breakTool, state, level, pos) : 1;
            s.breakDone = 0;
            s.breakPos = pos;
        }
        pe.getLookControl().setLookAt(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        s.breakDone++;
        if (s.breakDone % 5 == 1) {
            // The hit sound plays every few ticks of the swing.
            level.playSound(null, pos, state.getSoundType().getHitSound(),
                    SoundSource.BLOCKS, 0.5f, 0.8f);
        }
        if (s.breakDone < s.breakTotal) {
            // Crack stage 0 to 9 scales with progress; for example a 45-tick break at tick 20
            // shows stage 20*10/45 = 4. The companion's entity id keys the overlay, and -1 later
            // clears it.
            level.destroyBlockProgress(pe.getId(), pos, Math.min(9, s.breakDone * 10 / s.breakTotal));
            return true;
        }
        level.destroyBlockProgress(pe.getId(), pos, -1);
        // Blocks that need a proper tool only drop loot when the tool is correct.
        boolean drops = !state.requiresCorrectToolForDrops() || s.breakTool.isCorrectToolForDrops(state);
        List<ItemStack> loot = drops
                ? Block.getDrops(state, level, pos, level.getBlockEntity(pos), pe, s.breakTool)
                : List.of();
        // The block is destroyed without its own drops; the loot computed above with the chosen
        // tool is popped instead, so the tool decides what drops.
        level.destroyBlock(pos, false, pe);
        for (ItemStack d : loot) {
            Block.popResource(level, pos, d);
        }
        s.fieldBroken++;
        s.fieldQueue.poll();
        s.breakPos = null;
        // The next queued block gets a full FIELD_MOVE_REACH_TIMEOUT to be reached.
        s.approachSince = now;
        return true;
    }

    private static void finishFieldMove(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now) {
        if (s.breakPos != null) {
            pe.level().destroyBlockProgress(pe.getId(), s.breakPos, -1);
        }
        // The felled message only appears when more than one block broke.
        if (s.fieldBroken > 1) {
            owner.displayClientMessage(Component.translatable(
                    "telnevel.message.tree_felled", pe.getDisplayName(), s.fieldBroken), true);
        }
        // The drops land where the work was; the next idling stretch walks
        // over and gathers them.
        noteLoot(s, s.taskPos, now);
        s.breakPos = null;
        s.fieldBroken = 0;
        s.fieldQueue.clear();
    }

    /** Default axe, pickaxe and shovel per field move, indexed by unlocked tier. */
    private static final Item[][] TOOLS = {
            {Items.WOODEN_AXE, Items.STONE_AXE, Items.IRON_AXE, Items.DIAMOND_AXE, Items.NETHERITE_AXE},
            {Items.WOODEN_PICKAXE, Items.STONE_PICKAXE, Items.IRON_PICKAXE, Items.DIAMOND_PICKAXE, Items.NETHERITE_PICKAXE},
            {Items.WOODEN_SHOVEL, Items.STONE_SHOVEL, Items.IRON_SHOVEL, Items.DIAMOND_SHOVEL, Items.NETHERITE_SHOVEL}
    };

    private static final String[] TIER_ADVANCEMENTS = {
            "minecraft:story/upgrade_tools",
            "minecraft:story/iron_tools",
            "minecraft:story/mine_diamond",
            "minecraft:nether/obtain_ancient_debris"
    };

    /** How far up the tool ladder the owner has advanced: 0 wood .. 4 netherite. */
    private static int unlockedTier(ServerPlayer owner) {
        int tier = 0;
        for (int i = 0; i < TIER_ADVANCEMENTS.length; i++) {
            AdvancementHolder holder = owner.server.getAdvancements()
                    .get(ResourceLocation.parse(TIER_ADVANCEMENTS[i]));
            if (holder != null && owner.getAdvancements().getOrStartProgress(holder).isDone()) {
                // The tier is the highest completed step, not a chain: an owner who only has the
                // ancient debris advancement gets tier 4. An advancement the server has not loaded
                // counts as not done.
                tier = i + 1;
            }
        }
        return tier;
    }

    /**
     * The tool the companion works with: the advancement-gated default, unless
     * a stack in the owner's inventory is faster, or equally fast and correct
     * for drops where the default is not.
     */
    private static ItemStack bestTool(ServerPlayer owner, FieldMove move, BlockState state,
                                             BlockGetter level, BlockPos pos) {
        // The row follows TOOLS: 0 is axes, 1 pickaxes and 2 shovels.
        int kind = move == FieldMove.CUT ? 0 : move == FieldMove.ROCK_SMASH ? 1 : 2;
        ItemStack best = new ItemStack(TOOLS[kind][unlockedTier(owner)]);
        float bestSpeed = best.getDestroySpeed(state);
        Inventory inv = owner.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack st = inv.getItem(i);
            if (st.isEmpty()) {
                continue;
            }
            float speed = st.getDestroySpeed(state);
            // Ties go to the stack that is correct for drops when the default is not. The owner's
            // own stack is used as is, so its enchantments take part in the loot roll.
            boolean better = speed > bestSpeed
                    || (speed == bestSpeed && st.isCorrectToolForDrops(state)
                        && !best.isCorrectToolForDrops(state));
            if (better) {
                best = st;
                bestSpeed = speed;
            }
        }
        return best;
    }

    /** Ticks to break the block under the vanilla hardness/speed formula; a wrong tool is much slower. */
    private static int breakTicks(ItemStack tool, BlockState state, BlockGetter level, BlockPos pos) {
        float hardness = state.getDestroySpeed(level, pos);
        // Zero hardness breaks in one tick.
        if (hardness <= 0) {
            return 1; // breaks instantly
        }
        float speed = Math.max(1.0f, tool.getDestroySpeed(state));
        boolean correct = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
        // Vanilla ticks are hardness*30/speed with a correct tool and hardness*100/speed without.
        // For example stone (hardness 1.5) with a stone pickaxe (speed 4) takes ceil(11.25) = 12
        // ticks, and bare-handed (speed 1) takes 150. Speed is floored at 1 and the result at 1
        // tick.
        return Math.max(1, (int) Math.ceil(hardness * (correct ? 30.0f : 100.0f) / speed));
    }

    private static boolean walkTo(PokemonEntity pe, double x, double y, double z, double reach) {
        if (pe.distanceToSqr(x, y, z) <= reach * reach) {
            pe.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            return true;
        }
        BlockPos pos = BlockPos.containing(x, y, z);
        pe.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(pos, SPEED, 1));
        // Also drive the navigation directly while it has no path.
        if (pe.getNavigation().isDone()) {
            pe.getNavigation().moveTo(x, y, z, SPEED);
        }
        return false;
    }

    /** Merges foraged drops into the companion's pack. */
    private static void carry(PokemonEntity pe, CompanionState s, List<ItemStack> drops) {
        for (ItemStack d : drops) {
            if (d.isEmpty()) {
                continue;
            }
            ItemStack rest = d.copy();
            for (ItemStack c : s.carried) {
                // Stacks merge up to their maximum and the remainder starts a new stack. For
                // example 60 wheat plus 10 gives 64 plus a new stack of 6. The incoming list is
                // copied, never changed.
                if (ItemStack.isSameItemSameComponents(c, rest) && c.getCount() < c.getMaxStackSize()) {
                    int move = Math.min(rest.getCount(), c.getMaxStackSize() - c.getCount());
                    c.grow(move);
                    rest.shrink(move);
                    if (rest.isEmpty()) {
                        break;
                    }
                }
            }
            if (!rest.isEmpty()) {
                s.carried.add(rest);
            }
        }
    }

    /** Removes one item of the same type from a drop list (the replanted seed). */
    private static boolean takeOne(List<ItemStack> stacks, ItemStack like) {
        if (like.isEmpty()) {
            return false;
        }
        for (ItemStack st : stacks) {
            // The match ignores components, so any stack of the seed item works.
            if (ItemStack.isSameItem(st, like) && !st.isEmpty()) {
                st.shrink(1);
                return true;
            }
        }
        return false;
    }

    private static ItemStack firstSeed(CompanionState s) {
        for (ItemStack st : s.carried) {
            if (!st.isEmpty() && st.getItem() instanceof BlockItem bi && bi.getBlock() instanceof CropBlock) {
                // The returned stack is the carried one itself, so shrinking it empties the pack.
                return st;
            }
        }
        return ItemStack.EMPTY;
    }

    // --- planting --------------------------------------------------------

    /** Keeps a farming companion busy between crops: the next crop, else the next empty soil. */
    private static boolean nextFarmJob(PokemonEntity pe, ServerPlayer owner, CompanionState s, long now) {
        double r = CCConfig.HARVEST_RADIUS.get();
        // Harvesting stops once the pack holds the trip limit of stacks. Planting still goes on
        // while a seed is carried.
        if (s.carried.size() < CCConfig.HARVEST_TRIP_LIMIT.get()) {
            BlockPos crop = nearestBlock(owner, r, (p, st) -> harvestable(st));
            if (crop != null) {
                start(s, Task.HARVEST, null, crop, now);
                return true;
            }
        }
        if (CCConfig.PLANT_SEEDS.get() && !firstSeed(s).isEmpty()) {
            // Farmland with air above it, found around the owner.
            BlockPos soil = nearestBlock(owner, r, (p, st) -> st.getBlock() instanceof FarmBlock
                    && owner.level().getBlockState(p.above()).isAir());
            if (soil != null) {
                // The task position is the air block above the farmland, which PLANT checks again
                // before planting.
                start(s, Task.PLANT, null, soil.above(), now);
                return true;
            }
        }
        return false;
    }

    /** Planting needs the owner's build permission at the position. */
    private static boolean allowedPlace(ServerPlayer owner, BlockPos pos) {
        return owner.mayBuild() && owner.level().mayInteract(owner, pos);
    }

    /** Hands everything carried to the owner by dropping it at their feet. */
    private static void deliver(PokemonEntity pe, ServerPlayer owner, CompanionState s) {
        for (ItemStack stack : s.carried) {
            ItemEntity e = new ItemEntity(owner.level(), owner.getX(), owner.getY() + 0.3, owner.getZ(), stack);
            // No pickup delay lets the owner take the items at once. The thrower and flag stop any
            // companion from fetching them back.
            e.setNoPickUpDelay();
            e.setThrower(owner);
            Platform.setFlag(e, DELIVERED_TAG);
            owner.level().addFreshEntity(e);
        }
        s.carried.clear();
        pe.level().playSound(null, owner.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.5f, 1.0f);
    }

    /** Drops carried, undelivered items at the companion's position (e.g. on recall). */
    public static void dropCarried(PokemonEntity pe, CompanionState s) {
        // A fetch under way ends here too, so its drop is released for other companions.
        if (s != null) {
            releaseClaim(s);
        }
        if (s == null || s.carried.isEmpty() || pe.level().isClientSide()) {
            return;
        }
        for (ItemStack stack : s.carried) {
            // These drops carry no thrower and no flag, so companions may fetch them again later.
            pe.level().addFreshEntity(new ItemEntity(pe.level(), pe.getX(), pe.getY() + 0.3, pe.getZ(), stack));
        }
        s.carried.clear();
    }

    /**
     * The owner's permission gate for block work the companion does: build
     * permission (spawn protection and friends) plus the platform's
     * block-break answer, so the companion can never break what its owner
     * cannot.
     */
    private static boolean allowed(ServerPlayer owner, BlockPos pos, BlockState state) {
        // mayBuild is false in adventure mode, and mayInteract covers spawn protection.
        if (!owner.mayBuild() || !owner.level().mayInteract(owner, pos)) {
            return false;
        }
        return Platform.mayBreak(owner, pos, state);
    }

    private static boolean hasAnyType(PokemonEntity pe, List<? extends String> types) {
        for (ElementalType t : pe.getPokemon().getTypes()) {
            String name = t.getName().toLowerCase(Locale.ROOT);
            for (String want : types) {
                // Types match case-insensitively, so config entries may use any case.
                if (want.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
