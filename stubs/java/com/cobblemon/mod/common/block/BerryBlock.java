// Stand-in for Cobblemon 1.6's BerryBlock: a berry tree with an age 0..5 (5: ripe) and a block entity.
package com.cobblemon.mod.common.block;

import net.minecraft.world.level.block.state.*;
import com.cobblemon.mod.common.block.entity.BerryBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import java.util.function.Supplier;

public class BerryBlock extends Block implements EntityBlock {
    public static final Companion Companion = new Companion();
    private static final IntegerProperty AGE = IntegerProperty.create("age", 0, 5);
    private final Supplier<Item> berry;

    public BerryBlock(Supplier<Item> berry, BlockBehaviour.Properties properties) { super(properties); this.berry = berry; }

    public Item getBerryItem() { return berry.get(); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BerryBlockEntity(pos, state); }

    public static final class Companion {
        private Companion() {}
        public IntegerProperty getAGE() { return AGE; }
    }
}
