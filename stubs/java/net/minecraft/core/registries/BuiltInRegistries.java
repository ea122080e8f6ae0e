// Stand-in for Minecraft 1.21.1's BuiltInRegistries: entity types, blocks and items by id.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Unknown ids give null here; Minecraft's defaulted registries give air, air or pig.
 */
public final class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>("minecraft:entity_type");
    public static final Registry<Block> BLOCK = new MappedRegistry<>("minecraft:block");
    public static final Registry<Item> ITEM = new MappedRegistry<>("minecraft:item");

    private BuiltInRegistries() {}
}
