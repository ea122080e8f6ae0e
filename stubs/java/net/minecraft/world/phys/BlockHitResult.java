// Stand-in for Minecraft 1.21.1's BlockHitResult: a look ray that hit (or missed) a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.blockPos = pos;
        this.miss = miss;
    }
    public static BlockHitResult miss(Vec3 location, BlockPos pos) { return new BlockHitResult(location, pos, true); }
    public BlockPos getBlockPos() { return blockPos; }
    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
