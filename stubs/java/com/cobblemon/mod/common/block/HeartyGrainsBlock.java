// Stand-in for Cobblemon 1.6's HeartyGrainsBlock: a crop (that the mod's helpers never harvest).
package com.cobblemon.mod.common.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import java.util.function.Supplier;

public class HeartyGrainsBlock extends CropBlock {
    public HeartyGrainsBlock(BlockBehaviour.Properties properties, Supplier<Item> grains) { super(properties, grains, grains); }
}
