// Stand-in for Minecraft 1.21.1's ExperienceOrb: dropped experience (just sits and despawns).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }
    /**
     * Spawns one orb holding the whole amount, whereas Minecraft splits it into several orbs of
     * set sizes.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        ExperienceOrb orb = new ExperienceOrb(EntityType.EXPERIENCE_ORB, level);
        orb.setPos(pos);
        orb.value = amount;
        level.addFreshEntity(orb);
    }
    public int getValue() { return value; }
    @Override public void tick() {
        super.tick();
        if (tickCount >= 6000) discard();
    }
}
