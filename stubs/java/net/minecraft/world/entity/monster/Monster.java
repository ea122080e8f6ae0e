// Stand-in for Minecraft 1.21.1's Monster: a hostile mob that targets the nearest visible player within 16
// blocks and fights back.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        xpReward = 5;
    }
    @Override protected boolean retaliates() { return true; }
    @Override protected LivingEntity findTarget() {
        Player best = null;
        for (Player p : level().players()) {
            if (!canAttack(p) || distanceTo(p) > 16 || !hasLineOfSight(p)) continue;
            if (best == null || distanceToSqr(p) < distanceToSqr(best)) best = p;
        }
        return best;
    }
}
