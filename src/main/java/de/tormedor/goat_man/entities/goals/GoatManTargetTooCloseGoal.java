/*
 * Target goal that acts outside creep-stalk mode while the goat man is not hidden by method_5767.
 * It takes the nearest player within distanceThreshold that Utils.isValidTarget accepts. Starting
 * sets method_19540 to true, picks FLEE or CHASE and targets that player, and stopping sets
 * method_19540 back to false.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1400;
import net.minecraft.class_1657;

public class GoatManTargetTooCloseGoal extends class_1400<class_1657> {
    private final GoatManEntity goatMan;
    private final float distanceThreshold;

    public GoatManTargetTooCloseGoal(final GoatManEntity mob, final float distanceThreshold) {
        super(mob, class_1657.class, false);
        goatMan = mob;
        this.distanceThreshold = distanceThreshold;
    }

    @Override
    public boolean method_6264() {
        if (goatMan.creepStalkMode) {
            return false;
        }
        if (!goatMan.method_5767()) {
            // The lookup is centred on the goat man and limited to distanceThreshold blocks;
            // whatever it returns, including nothing, is judged by isValidTarget.
            class_1309 target = goatMan.method_37908().method_18460(goatMan, distanceThreshold);
            if (Utils.isValidTarget(target)) {
                field_6644 = target;
                return true;
            }
        }

        return false;
    }

    @Override
    public void method_6269() {
        goatMan.method_19540(true);

        goatMan.pickRoll(List.of(Roll.FLEE, Roll.CHASE));

        goatMan.method_5980(field_6644);
        super.method_6269();
    }

    @Override
    public void method_6270() {
        // Undoes the true set in method_6269, so the flag does not outlast the goal.
        goatMan.method_19540(false);
        super.method_6270();
    }

    @Override
    public boolean method_6266() {
        return Utils.isValidTarget(field_6644);
    }

    @Override
    public void method_6268() {
        super.method_6268();
    }
}
