// Stand-in for NeoForge's LivingDamageEvent: Pre (damage settable) and Post (damage dealt).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingDamageEvent extends LivingEvent {
    protected final DamageSource source;
    protected final float originalDamage;
    protected float newDamage;

    protected LivingDamageEvent(LivingEntity entity, DamageSource source, float original, float damage) {
        super(entity);
        this.source = source;
        this.originalDamage = original;
        this.newDamage = damage;
    }
    public DamageSource getSource() { return source; }
    public float getOriginalDamage() { return originalDamage; }
    public float getNewDamage() { return newDamage; }

    public static class Pre extends LivingDamageEvent {
        /**
         * Pre takes the damage amount directly here, whereas NeoForge's Pre wraps it in a
         * DamageContainer.
         */
        public Pre(LivingEntity entity, DamageSource source, float damage) { super(entity, source, damage, damage); }
        public void setNewDamage(float damage) { newDamage = damage; }
    }

    public static class Post extends LivingDamageEvent {
        public Post(LivingEntity entity, DamageSource source, float original, float dealt) { super(entity, source, original, dealt); }
    }
}
