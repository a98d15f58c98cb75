/*
 * Movement control that uses the parent's movement out of water and its own swim step in water.
 * The swim step turns the goat man toward the requested point, adds a small push along the
 * direction to it, and caps horizontal speed. freeze ends this control's move request and
 * GoatManNavigation's direct target in one call.
 */
package de.tormedor.goat_man.entities.navigation;

import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.class_1335;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5134;

public class GoatManMoveControl extends class_1335 {
    private final GoatManEntity goatMan;

    public GoatManMoveControl(final GoatManEntity goatMan) {
        super(goatMan);
        this.goatMan = goatMan;
    }

    @Override
    public void method_6240() {
        if (goatMan.method_5799()) {
            tickWater();
        } else {
            super.method_6240();
        }
    }

    private void tickWater() {
        // Any state other than field_6378 means no move is requested, so forward speed is zeroed
        // and velocity is left as it is.
        if (field_6374 != class_1336.field_6378) {
            goatMan.method_5930(0.0F);
            return;
        }

        class_243 delta = new class_243(field_6370 - goatMan.method_23317(), field_6369 - goatMan.method_23318(), field_6367 - goatMan.method_23321());
        double dist = delta.method_1033();

        // The goat man is already on the target point, and this also avoids normalizing a
        // near-zero vector.
        if (dist < 1.0E-5F) {
            goatMan.method_5930(0.0F);
            return;
        }

        // Requested multiplier times the movement speed attribute; for example 1.0 × 0.25 gives
        // 0.25, so each tick adds 0.025 along the direction and horizontal speed is capped at
        // 0.15.
        double speed = field_6372 * goatMan.method_26825(class_5134.field_23719);

        // atan2(dz, dx) in degrees minus 90 gives the yaw; the pitch is the negated angle of dy
        // over horizontal distance, so a target straight above gives -90.
        float yRot = (float) (class_3532.method_15349(delta.field_1350, delta.field_1352) * (180.0F / Math.PI)) - 90.0F;
        float xRot = (float) -(class_3532.method_15349(delta.field_1351, Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350)) * (180.0F / Math.PI));

        // smoothTurn limits each axis to at most 90 degrees of turn per tick.
        goatMan.method_36456(smoothTurn(goatMan.method_36454(), yRot, 90.0F));
        goatMan.method_36457(smoothTurn(goatMan.method_36455(), xRot, 90.0F));
        goatMan.method_5636(goatMan.method_36454());

        goatMan.method_18799(goatMan.method_18798().method_1019(delta.method_1029().method_1021(speed * 0.1)));

        class_243 vel = goatMan.method_18798();
        double hSpeed = Math.sqrt(vel.field_1352 * vel.field_1352 + vel.field_1350 * vel.field_1350);
        double maxH = speed * 0.6;
        // Only x and z are rescaled, so vertical velocity keeps its value.
        if (hSpeed > maxH) {
            double scale = maxH / hSpeed;
            goatMan.method_18800(vel.field_1352 * scale, vel.field_1351, vel.field_1350 * scale);
        }
    }

    public void freeze() {
        // Switching to field_6377 ends the move request; the direct target is cleared too, so
        // GoatManNavigation.method_6360 does not issue a new move on its next tick.
        field_6374 = class_1336.field_6377;
        if (goatMan.method_5942() instanceof GoatManNavigation navigation) {
            navigation.clearDirectTarget();
        }
        goatMan.method_5930(0.0F);
        goatMan.method_5938(0.0F);
        // Horizontal velocity is zeroed while vertical velocity is kept.
        goatMan.method_18799(goatMan.method_18798().method_18805(0.0, 1.0, 0.0));
    }

    private float smoothTurn(float current, float target, float maxTurn) {
        // Wrapping the difference into -180..180 makes the turn go the short way; for example,
        // going from 170 to -170 is +20, not -340.
        float diff = class_3532.method_15393(target - current);
        if (diff > maxTurn) {
            diff = maxTurn;
        }
        if (diff < -maxTurn) {
            diff = -maxTurn;
        }
        return current + diff;
    }
}
