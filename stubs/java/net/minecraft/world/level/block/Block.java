// Stand-in for Minecraft 1.21.1's Block: a block kind with states, hardness, tags and drops (its own item).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A block kind whose tags, state ids and drops come from static maps and fixed rules rather than
 * data files, loot tables or a prebuilt id map.
 */
public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(b);
        stateDefinition = b.build();
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : stateDefinition.getProperties()) values.put(p, p.getPossibleValues().get(0));
        defaultState = new BlockState(this, values);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }
    public BlockBehaviour.Properties props() { return properties; }

    /** Stand-in: puts blocks into a tag (tags are data files in the real game). */
    public static void bindTag(TagKey<Block> tag, Block... blocks) {
        TAGS.computeIfAbsent(tag, t -> new HashSet<>()).addAll(List.of(blocks));
    }
    public boolean isIn(TagKey<Block> tag) { return TAGS.getOrDefault(tag, Set.of()).contains(this); }

    public static int getId(BlockState state) {
        // Ids are handed out in the order states are first asked for, so a state's id depends on
        // call order, unlike the game's fixed ids.
        int i = STATE_IDS.indexOf(state);
        if (i < 0) { STATE_IDS.add(state); i = STATE_IDS.size() - 1; }
        return i;
    }

    @Override public Item asItem() { return Item.byBlock(this); }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) { return new ItemStack(this); }
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    /**
     * A literal name built from the id, where the game gives a translatable component keyed by
     * getDescriptionId.
     */
    public Component getName() { return Component.literal(Item.readable(BuiltInRegistries.BLOCK.getKey(this))); }

    /** Stand-in for the block's loot table: its own item, or nothing when a proper tool was needed and missing. */
    public List<ItemStack> lootDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        if (properties.dropsNothing || properties.air || properties.liquid) return List.of();
        if (state.requiresCorrectToolForDrops() && (tool == null || !tool.isCorrectToolForDrops(state))) return List.of();
        Item item = asItem();
        return item == Items.AIR ? List.of() : new ArrayList<>(List.of(new ItemStack(item)));
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be) {
        return state.getBlock().lootDrops(state, level, pos, ItemStack.EMPTY);
    }
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        return state.getBlock().lootDrops(state, level, pos, tool);
    }
    /** Drops every item of the block at the position into the world. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel sl) getDrops(state, sl, pos, be, breaker, tool).forEach(s -> popResource(level, pos, s));
    }
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // There is no doTileDrops game-rule check here, unlike the game.
        if (level.isClientSide() || stack.isEmpty()) return;
        double x = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
        double z = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 0.5;
        // Height is fixed at a quarter block; the game jitters it by up to a quarter block and
        // lowers it by half an item's height.
        ItemEntity e = new ItemEntity(level, x, pos.getY() + 0.25, z, stack);
        e.setDefaultPickUpDelay();
        level.addFreshEntity(e);
    }
    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
