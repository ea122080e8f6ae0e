// Stand-in for Minecraft 1.21.1's Animal: a passive mob (1-3 experience).
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }
    @Override public int getExperienceReward(ServerLevel level, Entity killer) { return 1 + level.random.nextInt(3); }
}
