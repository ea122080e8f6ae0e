// Stand-in for Minecraft 1.21.1's ArmorStand: a living entity that does nothing.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
    public ArmorStand(Level level, double x, double y, double z) { this(EntityType.ARMOR_STAND, level); setPos(x, y, z); }
}
