// Stand-in for Minecraft 1.21.1's Level: blocks and block entities in maps, the entity list, a seeded random,
// game time, and a record of sounds, level events and block-break progress.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * Holds the whole world in hash maps and one entity list, with no chunks or build limits; what the
 * game would send to clients is recorded in public lists and maps instead.
 */
public abstract class Level implements LevelReader {
    /** Seeded with 0; tests may call {@code level.random.setSeed(n)} to control every roll. */
    public final RandomSource random = RandomSource.create(0L);
    public final boolean isClientSide;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private BlockPos spawnPos = BlockPos.ZERO;

    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record LevelEvent(int type, BlockPos pos, int data) {}
    /** Stand-in records of what the level sent to clients. */
    public final List<PlayedSound> soundsPlayed = new ArrayList<>();
    public final List<LevelEvent> levelEvents = new ArrayList<>();
    /** Breaker entity id -> (position, crack stage 0-9); cleared with a stage outside 0-9. */
    public final Map<Integer, Map.Entry<BlockPos, Integer>> breakProgress = new HashMap<>();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    @Override public boolean isClientSide() { return isClientSide; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public MinecraftServer getServer() { return null; }
    public BlockPos getSharedSpawnPos() { return spawnPos; }
    /**
     * The angle is dropped; the game stores it along with the spawn position.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawnPos = pos.immutable(); }
    public boolean mayInteract(Player player, BlockPos pos) { return true; }

    // --- blocks ---
    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /** Sets the state; a block that is an EntityBlock gets its block entity. The flags are accepted and ignored. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Unlike the game, there is no build-height check, no neighbour or shape updates and no
        // onPlace or onRemove callbacks, whatever the flags.
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) { be.setLevel(this); blockEntities.put(pos, be); }
            }
        } else if (blockEntities.get(pos) != null) blockEntities.get(pos).setBlockState(state);
        return true;
    }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }
    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }
    /** Break particles (level event 2001), the block's own drops when asked, then air. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // Fire also gets event 2001 here; the game skips that event for fire blocks.
        levelEvent(2001, pos, Block.getId(state));
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY);
        // Always air; the game instead leaves the block's fluid behind, so a waterlogged block
        // would become water there.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        if (progress < 0 || progress > 9) breakProgress.remove(breakerId);
        else breakProgress.put(breakerId, Map.entry(pos.immutable(), progress));
    }

    // --- entities ---
    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity e) {
        if (e.isRemoved() || e.isInLevel()) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        e.setLevel(this);
        entities.add(e);
        e.setInLevel(true);
        return true;
    }
    /** Called by Entity.remove: takes the entity out and posts EntityLeaveLevelEvent. */
    public void removeEntity(Entity e) {
        if (!entities.remove(e)) return;
        e.setInLevel(false);
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
    }
    public List<Entity> getAllEntities() { return List.copyOf(entities); }
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }
    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }
    public abstract List<? extends Player> players();
    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && test.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> test) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && test.test(e));
    }
    public List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }

    // --- what clients would see or hear ---
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    public void playSound(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, at.getX(), at.getY(), at.getZ(), sound, source, volume, pitch);
    }
    public void levelEvent(int type, BlockPos pos, int data) { levelEvents.add(new LevelEvent(type, pos.immutable(), data)); }
    /**
     * The excluded player is discarded, so the record cannot show who the game would have left
     * out.
     */
    public void levelEvent(Player except, int type, BlockPos pos, int data) { levelEvent(type, pos, data); }
}
