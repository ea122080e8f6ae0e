// Stand-in for Minecraft 1.21.1's Mob: target, look control, navigation; each tick it walks straight to its
// brain's WALK_TARGET or navigation goal (or chases its target when it fights in melee) and melee-attacks
// a target in reach with a 20-tick cooldown.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the real Mob, whose movement and fighting come from goals and brain behaviours, this
 * stub's aiStep itself walks to WALK_TARGET, chases its target and hits it every 20 ticks.
 */
public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    protected final PathNavigation navigation;
    protected final LookControl lookControl;
    protected int xpReward;
    /** Stand-in for the attack damage attribute; 0 means the mob does not fight in melee. */
    protected float attackDamage;
    private int attackCooldown;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = createNavigation(level);
        lookControl = new LookControl(this);
    }

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this); }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public void setAttackDamage(float damage) { attackDamage = damage; }
    @Override public int getExperienceReward(ServerLevel level, Entity killer) { return xpReward; }

    /** Whether the mob turns on whoever hurts it. */
    protected boolean retaliates() { return false; }
    /** The target it picks by itself when it has none (hostile mobs: a nearby player). */
    protected LivingEntity findTarget() { return null; }

    /**
     * The real Mob.hurt never picks a target; turning on an attacker is the work of a target goal
     * such as HurtByTargetGoal.
     */
    @Override public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        if (hurt && isAlive() && retaliates() && source.getEntity() instanceof LivingEntity a && a != this && a.isAlive()
                && !(a instanceof Player p && (p.isCreative() || p.isSpectator()))) setTarget(a);
        return hurt;
    }
    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * The damage is taken straight from the field here; the real method reads the attack damage
     * attribute and also applies knockback.
     */
    public boolean doHurtTarget(Entity t) { return t.hurt(damageSources().mobAttack(this), attackDamage); }
    public boolean isWithinMeleeAttackRange(LivingEntity t) {
        return getBoundingBox().inflate(0.828, 0, 0.828).intersects(t.getBoundingBox());
    }
    protected boolean canAttack(LivingEntity t) {
        return t.isAlive() && t.level() == level() && !(t instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    @Override public void aiStep() {
        if (target != null && !canAttack(target)) target = null;
        if (target == null && tickCount % 10 == 0) {
            LivingEntity found = findTarget();
            if (found != null) setTarget(found);
        }
        WalkTarget wt = getBrain().getMemory(MemoryModuleType.WALK_TARGET).orElse(null);
        if (wt != null) {
            PositionTracker t = wt.getTarget();
            Vec3 goal = t instanceof EntityTracker et ? et.getEntity().position() : Vec3.atBottomCenterOf(t.currentBlockPosition());
            if (position().distanceTo(goal) <= wt.getCloseEnoughDist() + 0.5) {
                getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
                navigation.stop();
            } else navigation.moveTo(goal.x, goal.y, goal.z, wt.getSpeedModifier());
        } else if (attackDamage > 0 && target != null && !isWithinMeleeAttackRange(target)) {
            navigation.moveTo(target, 1.0);
        }
        navigation.tick();
        if (attackCooldown > 0) attackCooldown--;
        if (attackDamage > 0 && target != null && attackCooldown <= 0 && isWithinMeleeAttackRange(target)) {
            lookControl.setLookAt(target);
            navigation.stop();
            doHurtTarget(target);
            attackCooldown = 20;
        }
    }
}
