// Stand-in for Minecraft 1.21.1's WalkTarget: where a mob walks, how fast, and how close is close enough.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.phys.Vec3;

public class WalkTarget {
    private final PositionTracker target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(PositionTracker target, float speed, int closeEnough) { this.target = target; this.speedModifier = speed; this.closeEnoughDist = closeEnough; }
    public WalkTarget(BlockPos pos, float speed, int closeEnough) { this(new BlockPosTracker(pos), speed, closeEnough); }
    public WalkTarget(Vec3 pos, float speed, int closeEnough) { this(BlockPos.containing(pos), speed, closeEnough); }
    public WalkTarget(Entity e, float speed, int closeEnough) { this(new EntityTracker(e, false), speed, closeEnough); }
    public PositionTracker getTarget() { return target; }
    public float getSpeedModifier() { return speedModifier; }
    public int getCloseEnoughDist() { return closeEnoughDist; }
}
