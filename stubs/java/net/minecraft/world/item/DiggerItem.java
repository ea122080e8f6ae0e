// Stand-in for Minecraft 1.21.1's DiggerItem: a tool (axe, pickaxe, shovel) fast on and correct for one block tag.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends Item {
    private final Tiers tier;
    private final TagKey<Block> blocks;

    public DiggerItem(Tiers tier, TagKey<Block> blocks, Item.Properties properties) { super(properties.stacksTo(1)); this.tier = tier; this.blocks = blocks; }
    @Override public float getDestroySpeed(ItemStack stack, BlockState state) { return state.is(blocks) ? tier.getSpeed() : 1f; }
    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.is(blocks) && !tier.isIncorrectFor(state); }
}
