// Stand-in for Minecraft 1.21.1's Zombie: 20 health, 3 melee damage; drops 0-2 rotten flesh.
package net.minecraft.world.entity.monster;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        setMaxHealth(20f);
        attackDamage = 3f;
        movementSpeed = 0.23f;
    }
    public Zombie(Level level) { this(EntityType.ZOMBIE, level); }
    /**
     * The rare iron ingot, carrot or potato drop and the looting bonus of the real loot table are
     * left out.
     */
    @Override protected List<ItemStack> getDeathDrops(ServerLevel level, DamageSource source) {
        int n = level.random.nextInt(3);
        return n == 0 ? List.of() : List.of(new ItemStack(Items.ROTTEN_FLESH, n));
    }
}
