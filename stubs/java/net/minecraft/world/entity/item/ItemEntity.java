// Stand-in for Minecraft 1.21.1's ItemEntity: a dropped stack with age, pickup delay, thrower; players pick it up.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private UUID thrower;
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public void setNoPickUpDelay() { pickupDelay = 0; }
    public void setThrower(Entity e) { thrower = e == null ? null : e.getUUID(); }
    public void setTarget(UUID player) { target = player; }
    public Entity getOwner() { return thrower == null ? null : level().getEntity(thrower); }

    /**
     * There is no gravity, motion or merging with nearby stacks here, unlike the real item entity.
     */
    @Override public void tick() {
        super.tick();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
        // The real class never ages an item whose age is -32768, so that item never despawns; here
        // every item ages.
        age++;
        if (item.isEmpty() || age >= 6000) discard();
    }
    /** A player touching the item takes what fits into its inventory. */
    public void playerTouch(Player player) {
        if (pickupDelay != 0 || isRemoved() || (target != null && !target.equals(player.getUUID()))) return;
        player.getInventory().add(item);
        if (item.isEmpty()) discard();
    }
}
