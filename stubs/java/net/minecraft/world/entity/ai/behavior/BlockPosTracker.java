// Stand-in for Minecraft 1.21.1's BlockPosTracker: a fixed block position.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class BlockPosTracker implements PositionTracker {
    private final BlockPos pos;

    public BlockPosTracker(BlockPos pos) { this.pos = pos.immutable(); }
    public Vec3 currentPosition() { return Vec3.atCenterOf(pos); }
    public BlockPos currentBlockPosition() { return pos; }
    public boolean isVisibleBy(LivingEntity e) { return true; }
}
