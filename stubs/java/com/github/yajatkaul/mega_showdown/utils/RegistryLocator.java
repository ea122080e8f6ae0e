// Stand-in for Mega Showdown's RegistryLocator: the data components (such as MegaGimmick) of items.
package com.github.yajatkaul.mega_showdown.utils;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import java.util.*;

public final class RegistryLocator {
    private static final Map<Item, List<Object>> COMPONENTS = new HashMap<>();
    private RegistryLocator() {}

    public static void register(Item item, Object component) { COMPONENTS.computeIfAbsent(item, k -> new ArrayList<>()).add(component); }

    public static <T> T getComponent(Class<T> type, ItemStack stack) {
        if (stack == null || stack.isEmpty()) return null;
        for (Object c : COMPONENTS.getOrDefault(stack.getItem(), List.of())) if (type.isInstance(c)) return type.cast(c);
        return null;
    }
}
