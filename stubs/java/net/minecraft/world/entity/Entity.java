// Stand-in for Minecraft 1.21.1's Entity: id, UUID, level, position, box, persistent data, fire/freeze, riding, ticking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    protected boolean onGround = true;
    public int tickCount;
    public int invulnerableTime;
    private int remainingFireTicks;
    private int ticksFrozen;
    private RemovalReason removalReason;
    private boolean inLevel;
    private final CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        RandomSource r = level != null ? level.random : RandomSource.create();
        this.uuid = new UUID(r.nextLong() & ~0xF000L | 0x4000L, r.nextLong() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer getServer() { return level.getServer(); }
    /**
     * Returns the level's shared random, whereas a Minecraft entity has its own RandomSource
     * field.
     */
    public RandomSource getRandom() { return level.random; }
    public DamageSources damageSources() { return level.damageSources(); }
    public CompoundTag getPersistentData() { return persistentData; }

    // --- position and size ---
    public Vec3 position() { return new Vec3(x, y, z); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Always 0.85 of the box height; in Minecraft 0.85 is only the default, and each type can set
     * its own eye height, such as a player's 1.62.
     */
    public double getEyeY() { return y + getBbHeight() * 0.85; }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public void moveTo(Vec3 v) { setPos(v); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public double distanceToSqr(double px, double py, double pz) { return position().distanceToSqr(px, py, pz); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void push(double dx, double dy, double dz) { deltaMovement = deltaMovement.add(dx, dy, dz); }
    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public Vec3 getLookAngle() {
        double r = Math.toRadians(yRot), p = Math.toRadians(xRot);
        return new Vec3(-Math.sin(r) * Math.cos(p), -Math.sin(p), Math.cos(r) * Math.cos(p));
    }
    public boolean onGround() { return onGround; }
    /**
     * Counts any fluid in the entity's block, lava included, while Minecraft tests for water
     * touching the bounding box.
     */
    public boolean isInWater() { return !level.getFluidState(blockPosition()).isEmpty(); }

    // --- names ---
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public void setCustomName(Component name) { customName = name; }

    // --- life ---
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    /** Marks the entity removed and takes it out of its level (which posts EntityLeaveLevelEvent). */
    public void remove(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        if (inLevel) level.removeEntity(this);
    }
    public boolean isInLevel() { return inLevel; }
    public void setInLevel(boolean in) { inLevel = in; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /** A player's right-click on the entity. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean isSpectator() { return false; }
    public boolean isInvulnerable() { return false; }

    // --- fire and freezing ---
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public int getTicksRequiredToFreeze() { return 140; }
    public float getPercentFrozen() { return Math.min(ticksFrozen, getTicksRequiredToFreeze()) / (float) getTicksRequiredToFreeze(); }

    // --- riding ---
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }
    /**
     * Refuses while the entity already rides something, where Minecraft first dismounts it; it
     * also lacks Minecraft's check that the vehicle is not riding this entity.
     */
    public boolean startRiding(Entity v) {
        if (v == this || vehicle != null) return false;
        vehicle = v;
        v.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }
    public void ejectPassengers() { List.copyOf(passengers).forEach(Entity::stopRiding); }

    // --- ticking ---
    /** One game tick: fire (burns living entities once a second), thawing, riding along. */
    public void tick() { baseTick(); }
    public void baseTick() {
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) {
            if (isInWater()) remainingFireTicks = 0;
            else {
                if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1f);
                remainingFireTicks--;
            }
        }
        // Thaws every entity by 2 a tick and nothing here freezes it again, whereas Minecraft
        // thaws only living entities in their movement step and freezes them in powder snow.
        if (ticksFrozen > 0) ticksFrozen = Math.max(0, ticksFrozen - 2);
        if (vehicle != null) setPos(vehicle.x, vehicle.y + vehicle.getBbHeight(), vehicle.z);
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + Math.round(x * 100) / 100.0
                + ", y=" + Math.round(y * 100) / 100.0 + ", z=" + Math.round(z * 100) / 100.0 + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean shouldDestroy() { return destroy; }
    }
}
