// Stand-in for Minecraft 1.21.1's PathNavigation: a goal the mob walks to in a straight line (no pathfinding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 goal;
    private Entity goalEntity;
    private double speedModifier = 1.0;

    public PathNavigation(Mob mob) { this.mob = mob; }
    /**
     * This always reports success; the real moveTo returns false when no path to the goal can be
     * found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z);
        goalEntity = null;
        speedModifier = speed;
        return true;
    }
    public boolean moveTo(Entity e, double speed) {
        goalEntity = e;
        goal = null;
        speedModifier = speed;
        return true;
    }
    public boolean isDone() { return goal == null && goalEntity == null; }
    public void stop() { goal = null; goalEntity = null; }
    public BlockPos getTargetPos() {
        Vec3 g = goalEntity != null ? goalEntity.position() : goal;
        return g == null ? null : BlockPos.containing(g);
    }

    /** One step of at most speed x modifier blocks toward the goal; done on arrival (next to an entity goal). */
    public void tick() {
        // The mob is moved by setting its position along a straight line, through any blocks; the
        // real navigation follows a computed path through the move control.
        if (isDone()) return;
        if (goalEntity != null && (goalEntity.isRemoved() || goalEntity.level() != mob.level())) { stop(); return; }
        Vec3 g = goalEntity != null ? goalEntity.position() : goal;
        Vec3 d = g.subtract(mob.position());
        double dist = d.length();
        double stopAt = goalEntity != null ? (mob.getBbWidth() + goalEntity.getBbWidth()) / 2.0 : 0.0;
        double step = mob.getSpeed() * speedModifier;
        if (dist - stopAt <= step) {
            if (dist > stopAt) mob.setPos(mob.position().add(d.scale((dist - stopAt) / dist)));
            stop();
        } else {
            mob.setPos(mob.position().add(d.scale(step / dist)));
        }
        if (d.x * d.x + d.z * d.z > 1.0E-6) mob.setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90f);
    }
}
