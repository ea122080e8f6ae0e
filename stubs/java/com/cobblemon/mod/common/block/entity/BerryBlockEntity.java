// Stand-in for Cobblemon 1.6's BerryBlockEntity: harvesting a ripe tree yields its berries (2-3) and
// sets it back to flowering (age 3).
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.block.BerryBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import java.util.*;

public class BerryBlockEntity extends BlockEntity {
    public static final BlockEntityType<BerryBlockEntity> TYPE = new BlockEntityType<>(BerryBlockEntity::new);

    public BerryBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public Collection<ItemStack> harvest(ServerLevel level, BlockState state, BlockPos pos, ServerPlayer player) {
        if (!(state.getBlock() instanceof BerryBlock berry) || state.getValue(BerryBlock.Companion.getAGE()) != 5) return List.of();
        level.setBlock(pos, state.setValue(BerryBlock.Companion.getAGE(), 3), 3);
        return new ArrayList<>(List.of(new ItemStack(berry.getBerryItem(), 2 + level.random.nextInt(2))));
    }
}
