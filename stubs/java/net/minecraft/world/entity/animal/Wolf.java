// Stand-in for Minecraft 1.21.1's Wolf: a tameable pet (8 health wild, 40 tamed, 4 melee damage, fights back).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        setMaxHealth(8f);
        attackDamage = 4f;
        movementSpeed = 0.3f;
    }
    @Override protected boolean retaliates() { return true; }
    @Override public void tame(Player player) {
        super.tame(player);
        setMaxHealth(40f);
        setHealth(40f);
    }
}
