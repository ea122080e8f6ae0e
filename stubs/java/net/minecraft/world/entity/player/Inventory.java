// Stand-in for Minecraft 1.21.1's Inventory: 36 main slots (0-8 hotbar), 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final Player player;
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }
    public int getContainerSize() { return slots.length; }
    public ItemStack getItem(int i) { return slots[i]; }
    public void setItem(int i, ItemStack s) { slots[i] = s; }
    public boolean isEmpty() { return Arrays.stream(slots).allMatch(ItemStack::isEmpty); }
    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : slots) if (s.is(item)) n += s.getCount();
        return n;
    }
    /** Merges into matching main stacks, then fills empty main slots; the given stack shrinks by what fit. */
    public boolean add(ItemStack stack) {
        // Returns true only when the whole stack fit; the real add returns true when any of it was
        // taken, and merges into the selected hotbar slot and the offhand before the other slots.
        if (stack.isEmpty()) return false;
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = slots[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack) && s.getCount() < s.getMaxStackSize()) {
                int k = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(k);
                stack.shrink(k);
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) slots[i] = stack.split(stack.getMaxStackSize());
        }
        return stack.isEmpty();
    }
    public void replaceWith(Inventory other) {
        for (int i = 0; i < slots.length; i++) slots[i] = other.slots[i];
        selected = other.selected;
    }
}
