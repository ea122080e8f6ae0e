// Stand-in for Minecraft 1.21.1's LivingEntity: health, effects, brain, line of sight, and hurt/death posting
// NeoForge's damage, death, drops and experience events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float maxHealth = 20f;
    private float health;
    /** Stand-in for the movement speed attribute: blocks per tick at speed modifier 1. */
    protected float movementSpeed = 0.25f;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Brain<?> brain = new Brain<>();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    protected float lastHurt;
    protected boolean dead;
    public int hurtTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = maxHealth;
    }

    // --- health ---
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0f, Math.min(h, getMaxHealth())); }
    public float getMaxHealth() { return maxHealth; }
    /** Stand-in for the max health attribute; a full entity stays full. */
    public void setMaxHealth(float max) {
        boolean full = health >= maxHealth;
        maxHealth = max;
        health = full ? max : Math.min(health, max);
    }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0f; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0f; }
    public float getSpeed() {
        float s = movementSpeed;
        MobEffectInstance slow = getEffect(MobEffects.MOVEMENT_SLOWDOWN), fast = getEffect(MobEffects.MOVEMENT_SPEED);
        if (slow != null) s *= Math.max(0f, 1f - 0.15f * (slow.getAmplifier() + 1));
        if (fast != null) s *= 1f + 0.2f * (fast.getAmplifier() + 1);
        // At full freeze this halves the speed, e.g. 0.25 becomes 0.125, whereas Minecraft
        // subtracts at most 0.05, giving 0.20.
        return s * (1f - 0.5f * getPercentFrozen());
    }
    public boolean isFallFlying() { return false; }
    public Brain<?> getBrain() { return brain; }

    // --- attackers ---
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public void setLastHurtByMob(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = tickCount; }
    public void setLastHurtByPlayer(Player p) { lastHurtByPlayer = p; lastHurtByPlayerTime = 100; }

    // --- effects ---
    public boolean addEffect(MobEffectInstance e) {
        MobEffectInstance old = activeEffects.get(e.getEffect());
        // A weaker effect is simply refused, whereas Minecraft keeps it hidden under the stronger
        // one and resumes it when that ends.
        if (old != null && old.getAmplifier() > e.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == e.getAmplifier() && old.getDuration() >= e.getDuration()) return false;
        activeEffects.put(e.getEffect(), e);
        return true;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    /** Poison hurts once every 25 >> amplifier ticks while above 1 health; effects count down. */
    protected void tickEffects() {
        for (MobEffectInstance e : List.copyOf(activeEffects.values())) {
            if (e.getEffect() == MobEffects.POISON) {
                int interval = 25 >> e.getAmplifier();
                if ((interval <= 0 || e.getDuration() % interval == 0) && health > 1f) hurt(damageSources().magic(), 1f);
            }
            if (!e.tick()) activeEffects.remove(e.getEffect());
        }
    }

    // --- damage ---
    /**
     * Posts LivingIncomingDamageEvent (cancelled: no damage), honours the invulnerability window
     * (10 of its 20 ticks: only a bigger hit lands, for the difference), posts LivingDamageEvent.Pre,
     * takes the damage, posts LivingDamageEvent.Post, and dies at 0 health.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent in = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (in.isCanceled()) return false;
        amount = in.getAmount();
        if (amount <= 0f) return false;
        // Every source respects the cooldown here, whereas Minecraft lets damage types tagged to
        // bypass it through.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            float diff = amount - lastHurt;
            lastHurt = amount;
            amount = diff;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
        }
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (source.getEntity() instanceof Player p) setLastHurtByPlayer(p);
        actuallyHurt(source, amount);
        if (isDeadOrDying()) die(source);
        return true;
    }
    protected boolean isInvulnerableTo(DamageSource source) { return isInvulnerable(); }
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        // No armor, enchantment or absorption reduction is applied, unlike Minecraft's
        // actuallyHurt.
        float dealt = Math.max(0f, pre.getNewDamage());
        if (dealt > 0f) setHealth(getHealth() - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, dealt));
    }
    /** Real knockback, horizontal part only: pushes away along (x, z) reversed. */
    public void knockback(double strength, double x, double z) {
        // Posts no LivingKnockBackEvent and ignores knockback resistance, both of which
        // Minecraft's knockback applies.
        if (strength <= 0) return;
        Vec3 d = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x / 2 - d.x, v.y, v.z / 2 - d.z);
    }

    /**
     * Posts LivingDeathEvent (cancelled: nothing happens), then the drops (LivingDropsEvent) and, when a
     * player hit it in the last 100 ticks, the experience (LivingExperienceDropEvent); then the entity is
     * removed (players stay until they respawn).
     */
    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
        // Removes the entity at once, whereas Minecraft keeps it for a 20-tick death animation
        // before removing it.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack s : getDeathDrops(level, source)) {
            ItemEntity e = new ItemEntity(level, getX(), getY() + 0.5, getZ(), s);
            e.setDefaultPickUpDelay();
            drops.add(e);
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit)).isCanceled()) drops.forEach(level::addFreshEntity);
        int xp = recentlyHit ? getExperienceReward(level, source.getEntity()) : 0;
        if (xp > 0) {
            LivingExperienceDropEvent e = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, xp));
            if (!e.isCanceled() && e.getDroppedExperience() > 0) ExperienceOrb.award(level, position(), e.getDroppedExperience());
        }
    }
    /** Stand-in for the loot table: what this entity drops when it dies. */
    protected List<ItemStack> getDeathDrops(ServerLevel level, DamageSource source) { return List.of(); }
    public int getExperienceReward(ServerLevel level, Entity killer) { return 0; }

    // --- sight ---
    /** False when a solid block lies on the straight line between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition(), to = other.getEyePosition();
        double dist = from.distanceTo(to);
        if (dist > 128) return false;
        // Samples points every quarter block, e.g. 40 points over 10 blocks, instead of
        // Minecraft's exact ray trace, so a line that clips only a block's corner can pass.
        int steps = (int) Math.ceil(dist * 4);
        for (int i = 1; i < steps; i++) {
            BlockPos p = BlockPos.containing(from.lerp(to, (double) i / steps));
            if (level().getBlockState(p).blocksMotion()) return false;
        }
        return true;
    }

    @Override public void tick() {
        super.tick();
        if (isRemoved()) return;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (hurtTime > 0) hurtTime--;
        Vec3 v = getDeltaMovement();
        if (v.lengthSqr() > 1.0E-6) {
            // Moves horizontally with no block collision or gravity and halves the velocity each
            // tick, whereas Minecraft's movement collides with blocks and applies friction and
            // gravity.
            setPos(getX() + v.x, getY(), getZ() + v.z);
            setDeltaMovement(v.scale(0.5));
        } else setDeltaMovement(Vec3.ZERO);
        tickEffects();
        if (isAlive()) aiStep();
    }
    /** Movement and AI for one tick (mobs). */
    public void aiStep() {}
}
