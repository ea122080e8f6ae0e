// Stand-in for Minecraft 1.21.1's BaseFireBlock: fire (drops nothing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(BlockBehaviour.Properties properties) { super(properties.noLootTable().noCollission().replaceable()); }
}
