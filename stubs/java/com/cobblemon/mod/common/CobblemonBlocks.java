// Stand-in for Cobblemon 1.6's CobblemonBlocks and items: a berry tree, an apricorn, hearty grains,
// their items, and the Poké Ball item.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class CobblemonBlocks {
    public static final Item ORAN_BERRY_ITEM = item("oran_berry"), RED_APRICORN_ITEM = item("red_apricorn"),
            HEARTY_GRAINS_ITEM = item("hearty_grains"), POKE_BALL = item("poke_ball");
    public static final BerryBlock ORAN_BERRY = block("oran_berry_tree",
            new BerryBlock(() -> ORAN_BERRY_ITEM, BlockBehaviour.Properties.of().strength(0.2f).noCollission()), null);
    public static final ApricornBlock RED_APRICORN = block("red_apricorn",
            new ApricornBlock(() -> RED_APRICORN_ITEM, BlockBehaviour.Properties.of().strength(0.2f)), RED_APRICORN_ITEM);
    public static final HeartyGrainsBlock HEARTY_GRAINS = block("hearty_grains",
            new HeartyGrainsBlock(BlockBehaviour.Properties.of().instabreak().noCollission(), () -> HEARTY_GRAINS_ITEM), HEARTY_GRAINS_ITEM);

    private CobblemonBlocks() {}

    private static Item item(String name) {
        // Each item here is a plain Item, while Cobblemon's berry, apricorn and Poké Ball items
        // are their own Item subclasses.
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", name), new Item(new Item.Properties()));
    }
    private static <B extends Block> B block(String name, B block, Item item) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", name), block);
        if (item != null) Item.BY_BLOCK.put(block, item);
        return block;
    }
}
