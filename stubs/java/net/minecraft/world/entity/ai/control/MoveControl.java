// Stand-in for Minecraft (turns the mob toward its wanted position and walks at speed x MOVEMENT_SPEED), not the real code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        if (operation != Operation.JUMPING) operation = Operation.MOVE_TO;
    }

    public boolean hasWanted() {
        return operation == Operation.MOVE_TO;
    }

    // A wanted position holds for one tick; the navigation sets it again each tick it moves.
    public void tick() {
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getY();
            double dz = wantedZ - mob.getZ();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                mob.setZza(0.0F);
                return;
            }
            mob.setYRot(rotlerp(mob.getYRot(), (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F, 90.0F));
            mob.setSpeed(speed);
            // The game's MoveControl also jumps when the block at the mob's feet has a collision
            // top above it, unless that block is a door or fence.
            if (dy > mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth())) {
                mob.getJumpControl().jump();
                operation = Operation.JUMPING;
            }
        } else if (operation == Operation.JUMPING) {
            mob.setSpeed(speed);
            if (mob.onGround()) operation = Operation.WAIT;
        } else {
            mob.setZza(0.0F);
        }
    }

    protected float rotlerp(float from, float to, float maxTurn) {
        float turn = Mth.wrapDegrees(to - from);
        return from + Math.max(-maxTurn, Math.min(maxTurn, turn));
    }

    /**
     * The game's MoveControl also has a STRAFE operation.
     */
    public enum Operation {
        WAIT,
        MOVE_TO,
        JUMPING
    }
}
