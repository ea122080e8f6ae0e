// Stand-in for Minecraft 1.21.1's Item: an item kind with a stack size; tools override speed and drop rules.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }
    @Override public Item asItem() { return this; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1f; }
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    /**
     * This gives a literal title-cased id, where the real method returns a translatable component
     * keyed by getDescriptionId.
     */
    public Component getName(ItemStack stack) { return Component.literal(readable(BuiltInRegistries.ITEM.getKey(this))); }

    /** "minecraft:wheat_seeds" -> "Wheat Seeds" (the stand-in has no vanilla language file). */
    public static String readable(ResourceLocation id) {
        if (id == null) return "?";
        StringBuilder b = new StringBuilder();
        for (String w : id.getPath().split("_")) {
            if (w.isEmpty()) continue;
            if (b.length() > 0) b.append(' ');
            b.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        }
        return b.toString();
    }
    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.getPath();
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int n) { maxStackSize = n; return this; }
    }
}
