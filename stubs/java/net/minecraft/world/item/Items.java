// Stand-in for Minecraft 1.21.1's Items: tools, crops, mob drops and the block items.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers only a small subset of the game's items. Each block item is also stored in
 * Item.BY_BLOCK, which Block.asItem reads.
 */
public final class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item WOODEN_AXE = tool("wooden_axe", Tiers.WOOD, BlockTags.MINEABLE_WITH_AXE);
    public static final Item STONE_AXE = tool("stone_axe", Tiers.STONE, BlockTags.MINEABLE_WITH_AXE);
    public static final Item IRON_AXE = tool("iron_axe", Tiers.IRON, BlockTags.MINEABLE_WITH_AXE);
    public static final Item DIAMOND_AXE = tool("diamond_axe", Tiers.DIAMOND, BlockTags.MINEABLE_WITH_AXE);
    public static final Item NETHERITE_AXE = tool("netherite_axe", Tiers.NETHERITE, BlockTags.MINEABLE_WITH_AXE);
    public static final Item WOODEN_PICKAXE = tool("wooden_pickaxe", Tiers.WOOD, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item STONE_PICKAXE = tool("stone_pickaxe", Tiers.STONE, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item IRON_PICKAXE = tool("iron_pickaxe", Tiers.IRON, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", Tiers.DIAMOND, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item NETHERITE_PICKAXE = tool("netherite_pickaxe", Tiers.NETHERITE, BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Item WOODEN_SHOVEL = tool("wooden_shovel", Tiers.WOOD, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Item STONE_SHOVEL = tool("stone_shovel", Tiers.STONE, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Item IRON_SHOVEL = tool("iron_shovel", Tiers.IRON, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel", Tiers.DIAMOND, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Item NETHERITE_SHOVEL = tool("netherite_shovel", Tiers.NETHERITE, BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Item WHEAT_SEEDS = block("wheat_seeds", Blocks.WHEAT);
    public static final Item WHEAT = reg("wheat", new Item(new Item.Properties()));
    public static final Item CARROT = block("carrot", Blocks.CARROTS);
    public static final Item SWEET_BERRIES = block("sweet_berries", Blocks.SWEET_BERRY_BUSH);
    public static final Item ROTTEN_FLESH = reg("rotten_flesh", new Item(new Item.Properties()));
    public static final Item BEEF = reg("beef", new Item(new Item.Properties()));
    public static final Item LEATHER = reg("leather", new Item(new Item.Properties()));
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item OAK_LOG = block("oak_log", Blocks.OAK_LOG);
    public static final Item OAK_LEAVES = block("oak_leaves", Blocks.OAK_LEAVES);

    static {
        // Every other block with an item form gets its block item under the block's own id.
        for (Block b : List.of(Blocks.IRON_ORE, Blocks.DIAMOND_ORE, Blocks.OBSIDIAN, Blocks.BEDROCK, Blocks.GRASS_BLOCK,
                Blocks.SAND, Blocks.GRAVEL, Blocks.FARMLAND, Blocks.OAK_PLANKS, 
                Blocks.SHORT_GRASS, Blocks.DANDELION, Blocks.POPPY, Blocks.VINE, Blocks.GLOW_LICHEN,
                Blocks.HANGING_ROOTS, Blocks.SUGAR_CANE, Blocks.KELP, Blocks.COBWEB, Blocks.BAMBOO, Blocks.CACTUS,
                Blocks.MELON, Blocks.PUMPKIN, Blocks.BROWN_MUSHROOM_BLOCK, Blocks.RED_MUSHROOM_BLOCK, Blocks.MUSHROOM_STEM,
                Blocks.NETHER_WART_BLOCK, Blocks.WARPED_WART_BLOCK, Blocks.SHROOMLIGHT, Blocks.MANGROVE_ROOTS)) {
            block(BuiltInRegistries.BLOCK.getKey(b).getPath(), b);
        }
    }

    private static Item tool(String name, Tiers tier, TagKey<Block> blocks) { return reg(name, new DiggerItem(tier, blocks, new Item.Properties())); }
    private static Item block(String name, Block block) {
        Item item = reg(name, new BlockItem(block, new Item.Properties()));
        Item.BY_BLOCK.put(block, item);
        return item;
    }
    private static Item reg(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
    private Items() {}
}
