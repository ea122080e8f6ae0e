// Stand-in for Minecraft 1.21.1's EntityTracker: follows an entity's position.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class EntityTracker implements PositionTracker {
    private final Entity entity;
    private final boolean trackEyeHeight;

    public EntityTracker(Entity entity, boolean trackEyeHeight) { this.entity = entity; this.trackEyeHeight = trackEyeHeight; }
    public Entity getEntity() { return entity; }
    public Vec3 currentPosition() { return trackEyeHeight ? entity.getEyePosition() : entity.position(); }
    public BlockPos currentBlockPosition() { return entity.blockPosition(); }
    /**
     * Uses a plain line-of-sight check; the real tracker instead looks the entity up among the
     * viewer's remembered visible entities.
     */
    public boolean isVisibleBy(LivingEntity e) { return e.hasLineOfSight(entity); }
}
