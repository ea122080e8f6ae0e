// Stand-in for Minecraft 1.21.1's PositionTracker: a position a mob can walk or look to.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface PositionTracker {
    Vec3 currentPosition();
    BlockPos currentBlockPosition();
    boolean isVisibleBy(LivingEntity e);
}
