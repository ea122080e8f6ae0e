// Stand-in for Minecraft 1.21.1's Cow: a passive animal with 10 health; drops beef and leather.
package net.minecraft.world.entity.animal;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
        setMaxHealth(10f);
        movementSpeed = 0.2f;
    }
    /**
     * No looting bonus and no cooked beef for a burning cow, unlike the real loot table.
     */
    @Override protected List<ItemStack> getDeathDrops(ServerLevel level, DamageSource source) {
        List<ItemStack> out = new ArrayList<>(List.of(new ItemStack(Items.BEEF, 1 + level.random.nextInt(3))));
        int leather = level.random.nextInt(3);
        if (leather > 0) out.add(new ItemStack(Items.LEATHER, leather));
        return out;
    }
}
