// Stand-in for Minecraft 1.21.1's CropBlock: a crop with an age; when ripe it drops its produce and seeds.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A crop aged 0 to 7 that neither grows on random ticks nor takes bone meal, unlike the game's
 * crops.
 */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final Supplier<Item> seed, produce;

    public CropBlock(BlockBehaviour.Properties properties) { this(properties, null, null); }
    /** Stand-in: a crop whose seed and produce items are given (the real game has a subclass per crop). */
    public CropBlock(BlockBehaviour.Properties properties, Supplier<Item> seed, Supplier<Item> produce) {
        super(properties);
        this.seed = seed;
        this.produce = produce;
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(getAgeProperty()); }
    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return 7; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
    protected ItemLike getBaseSeedId() { return seed == null ? asItem() : seed.get(); }

    @Override public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) { return new ItemStack(getBaseSeedId()); }

    /** Ripe: one produce plus the seed and up to three more seeds; unripe: the seed. */
    @Override public List<ItemStack> lootDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        Item seedItem = getBaseSeedId().asItem();
        if (!isMaxAge(state)) { out.add(new ItemStack(seedItem)); return out; }
        int extra = 0;
        // Three tries at 0.5714286 each with no Fortune bonus; the game adds one try per Fortune
        // level.
        for (int i = 0; i < 3; i++) if (level.random.nextFloat() < 0.5714286f) extra++;
        Item prod = produce == null ? seedItem : produce.get();
        if (prod == seedItem) out.add(new ItemStack(seedItem, 2 + extra));
        else { out.add(new ItemStack(prod)); out.add(new ItemStack(seedItem, 1 + extra)); }
        return out;
    }
}
