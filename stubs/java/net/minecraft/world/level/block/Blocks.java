// Stand-in for Minecraft 1.21.1's Blocks: the block kinds the mod and scenes use, with their hardness and tags.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Registers only the listed blocks with the hardness, sound and tags given here; the bindTag calls
 * made by reg stand in for the game's tag data files.
 */
public final class Blocks {
    public static final Block AIR = reg("air", new Block(Properties.of().air()));
    public static final Block STONE = reg("stone", b(1.5f, true, SoundType.STONE), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block COBBLESTONE = reg("cobblestone", b(2f, true, SoundType.STONE), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block IRON_ORE = reg("iron_ore", b(3f, true, SoundType.STONE), BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.NEEDS_STONE_TOOL);
    public static final Block DIAMOND_ORE = reg("diamond_ore", b(3f, true, SoundType.STONE), BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.NEEDS_IRON_TOOL);
    public static final Block OBSIDIAN = reg("obsidian", b(50f, true, SoundType.STONE), BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.NEEDS_DIAMOND_TOOL);
    public static final Block BEDROCK = reg("bedrock", b(-1f, false, SoundType.STONE));
    public static final Block DIRT = reg("dirt", b(0.5f, false, SoundType.GRAVEL), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block GRASS_BLOCK = reg("grass_block", b(0.6f, false, SoundType.GRASS), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block SAND = reg("sand", b(0.5f, false, SoundType.SAND), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block GRAVEL = reg("gravel", b(0.6f, false, SoundType.GRAVEL), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block FARMLAND = reg("farmland", new FarmBlock(Properties.of().strength(0.6f).sound(SoundType.GRAVEL)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block OAK_LOG = reg("oak_log", b(2f, false, SoundType.WOOD), BlockTags.LOGS, BlockTags.MINEABLE_WITH_AXE);
    public static final Block OAK_PLANKS = reg("oak_planks", b(2f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    public static final Block OAK_LEAVES = reg("oak_leaves", new LeavesBlock(Properties.of().strength(0.2f).sound(SoundType.GRASS)), BlockTags.LEAVES, BlockTags.MINEABLE_WITH_HOE);
    public static final Block SHORT_GRASS = reg("short_grass", new Block(plant()), BlockTags.REPLACEABLE, BlockTags.REPLACEABLE_BY_TREES);
    public static final Block DANDELION = reg("dandelion", new Block(plant()), BlockTags.FLOWERS);
    public static final Block POPPY = reg("poppy", new Block(plant()), BlockTags.FLOWERS);
    public static final Block CAVE_VINES = reg("cave_vines", new Block(plant()), BlockTags.CAVE_VINES);
    public static final Block VINE = reg("vine", new Block(plant()), BlockTags.REPLACEABLE);
    public static final Block GLOW_LICHEN = reg("glow_lichen", new Block(plant()), BlockTags.REPLACEABLE);
    public static final Block HANGING_ROOTS = reg("hanging_roots", new Block(plant()), BlockTags.REPLACEABLE);
    public static final Block SUGAR_CANE = reg("sugar_cane", new Block(plant()));
    public static final Block KELP = reg("kelp", new Block(plant()));
    public static final Block KELP_PLANT = reg("kelp_plant", new Block(plant()));
    public static final Block COBWEB = reg("cobweb", new Block(Properties.of().strength(4f).noCollission().requiresCorrectToolForDrops()));
    public static final Block BAMBOO = reg("bamboo", b(1f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    /**
     * The game gives cactus the wool sound rather than grass.
     */
    public static final Block CACTUS = reg("cactus", b(0.4f, false, SoundType.GRASS));
    public static final Block MELON = reg("melon", b(1f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    public static final Block PUMPKIN = reg("pumpkin", b(1f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    public static final Block BROWN_MUSHROOM_BLOCK = reg("brown_mushroom_block", b(0.2f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    public static final Block RED_MUSHROOM_BLOCK = reg("red_mushroom_block", b(0.2f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    public static final Block MUSHROOM_STEM = reg("mushroom_stem", b(0.2f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    /**
     * The game gives the two wart blocks a wart-block sound and shroomlight its own sound; here
     * all three use the grass sound.
     */
    public static final Block NETHER_WART_BLOCK = reg("nether_wart_block", b(1f, false, SoundType.GRASS), BlockTags.MINEABLE_WITH_HOE);
    public static final Block WARPED_WART_BLOCK = reg("warped_wart_block", b(1f, false, SoundType.GRASS), BlockTags.MINEABLE_WITH_HOE);
    public static final Block SHROOMLIGHT = reg("shroomlight", b(1f, false, SoundType.GRASS), BlockTags.MINEABLE_WITH_HOE);
    /**
     * The game's mangrove roots have their own sound type, not wood.
     */
    public static final Block MANGROVE_ROOTS = reg("mangrove_roots", b(0.7f, false, SoundType.WOOD), BlockTags.MINEABLE_WITH_AXE);
    public static final Block WHEAT = reg("wheat", new CropBlock(crop(), () -> Items.WHEAT_SEEDS, () -> Items.WHEAT), BlockTags.CROPS);
    public static final Block CARROTS = reg("carrots", new CropBlock(crop(), () -> Items.CARROT, () -> Items.CARROT), BlockTags.CROPS);
    public static final Block SWEET_BERRY_BUSH = reg("sweet_berry_bush", new SweetBerryBushBlock(crop()));
    public static final Block FIRE = reg("fire", new FireBlock(Properties.of().instabreak()));
    public static final Block WATER = reg("water", new Block(Properties.of().strength(100f).liquid().noLootTable()));

    private static Block b(float hardness, boolean tool, SoundType sound) {
        Properties p = Properties.of().strength(hardness).sound(sound);
        return new Block(tool ? p.requiresCorrectToolForDrops() : p);
    }
    private static Properties plant() { return Properties.of().instabreak().noCollission().replaceable().sound(SoundType.GRASS); }
    private static Properties crop() { return Properties.of().instabreak().noCollission().sound(SoundType.GRASS); }

    @SafeVarargs
    private static Block reg(String name, Block block, TagKey<Block>... tags) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
        for (TagKey<Block> t : tags) Block.bindTag(t, block);
        return block;
    }
    private Blocks() {}
}
