// Stand-in for Minecraft 1.21.1's ServerAdvancementManager: the loaded advancements (the tool-progress ones).
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds a fixed set of eight advancements with one criterion each, rather than what data packs
 * load.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        add("story/root", "crafting_table");
        add("story/mine_stone", "get_stone");
        add("story/upgrade_tools", "stone_pickaxe");
        add("story/smelt_iron", "iron");
        add("story/iron_tools", "iron_pickaxe");
        add("story/mine_diamond", "diamond");
        add("nether/root", "entered_nether");
        add("nether/obtain_ancient_debris", "ancient_debris");
    }
    private void add(String id, String criterion) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        advancements.put(rl, new AdvancementHolder(rl, new Advancement(List.of(criterion))));
    }
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
