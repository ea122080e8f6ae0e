// Stand-in for Minecraft 1.21.1's Tiers: tool materials with mining speed and the hardest blocks they can harvest.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public enum Tiers {
    WOOD(2f, 0), STONE(4f, 1), IRON(6f, 2), DIAMOND(8f, 3), NETHERITE(9f, 4);

    private final float speed;
    private final int level;

    Tiers(float speed, int level) { this.speed = speed; this.level = level; }
    public float getSpeed() { return speed; }
    /** Whether this tier is too weak for the block (its needs-tool tag). */
    public boolean isIncorrectFor(BlockState state) {
        int needed = state.is(BlockTags.NEEDS_DIAMOND_TOOL) ? 3 : state.is(BlockTags.NEEDS_IRON_TOOL) ? 2
                : state.is(BlockTags.NEEDS_STONE_TOOL) ? 1 : 0;
        return level < needed;
    }
}
