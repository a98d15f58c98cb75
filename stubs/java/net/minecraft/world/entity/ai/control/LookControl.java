// Stand-in for Minecraft (turns the mob's head and pitch toward a point), not the real code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Vec3 pos) {
        setLookAt(pos.x, pos.y, pos.z);
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double y = entity instanceof LivingEntity ? entity.getEyeY() : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0;
        setLookAt(entity.getX(), y, entity.getZ(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    /**
     * Unlike the game's LookControl, this stub does not reset pitch to zero at the start of each
     * tick, and it does not clamp the head to the body's max head yaw while the mob walks.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getEyeY();
            double dz = wantedZ - mob.getZ();
            mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F, yMaxRotSpeed));
            mob.setXRot(rotateTowards(mob.getXRot(), (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * (180.0 / Math.PI)), xMaxRotAngle));
        } else {
            mob.setYHeadRot(rotateTowards(mob.getYHeadRot(), mob.yBodyRot, 10.0F));
        }
    }

    protected float rotateTowards(float from, float to, float maxDelta) {
        float delta = Mth.wrapDegrees(to - from);
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
