// Stand-in for Minecraft 1.21.1's LookControl: turns the mob toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }
    public void setLookAt(Entity e) { setLookAt(e.getX(), e.getEyeY(), e.getZ()); }
    public void setLookAt(Entity e, float yMax, float xMax) { setLookAt(e); }
    public void setLookAt(Vec3 v) { setLookAt(v.x, v.y, v.z); }
    public void setLookAt(double x, double y, double z, float yMax, float xMax) { setLookAt(x, y, z); }
    /**
     * The turn limits are ignored, pitch is never set, and the yaw snaps at once, unlike the real
     * LookControl, which turns gradually each tick within those limits.
     */
    public void setLookAt(double x, double y, double z) {
        wanted = new Vec3(x, y, z);
        double dx = x - mob.getX(), dz = z - mob.getZ();
        if (dx * dx + dz * dz > 1.0E-6) mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
    }
}
