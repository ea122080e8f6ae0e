// Stand-in for Cobblemon 1.6's ApricornBlock: an apricorn with an age 0..3 that drops its apricorn when ripe.
package com.cobblemon.mod.common.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import java.util.*;
import java.util.function.Supplier;

public class ApricornBlock extends Block {
    public static final Companion Companion = new Companion();
    private static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    private final Supplier<Item> apricorn;

    public ApricornBlock(Supplier<Item> apricorn, BlockBehaviour.Properties properties) { super(properties); this.apricorn = apricorn; }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    @Override public List<ItemStack> lootDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        return state.getValue(AGE) == 3 ? new ArrayList<>(List.of(new ItemStack(apricorn.get()))) : new ArrayList<>();
    }

    public static final class Companion {
        private Companion() {}
        public IntegerProperty getAGE() { return AGE; }
    }
}
