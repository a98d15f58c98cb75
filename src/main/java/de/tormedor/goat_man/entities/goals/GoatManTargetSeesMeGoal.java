/*
 * Target goal that fires when the goat man is not hidden by method_5767 and the player returned by
 * Utils.getValidTarget is looking at it according to isLookingAtMe. On start it leaves creep mode,
 * targets that player, marks itself spotted and picks a reaction roll. It keeps running while
 * Utils.isValidTarget accepts the stored player.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import java.util.List;

import net.minecraft.class_1400;
import net.minecraft.class_1657;

public class GoatManTargetSeesMeGoal extends class_1400<class_1657> {
    private final GoatManEntity goatMan;

    public GoatManTargetSeesMeGoal(final GoatManEntity mob) {
        super(mob, class_1657.class, false);
        goatMan = mob;
    }

    @Override
    public boolean method_6264() {
        if (goatMan.method_5767()) {
            return false;
        }

        // The player is stored in the inherited target field before the checks run, so method_6269
        // and method_6266 later read the same player.
        field_6644 = Utils.getValidTarget(goatMan);

        if (!Utils.isValidTarget(field_6644)) {
            return false;
        }

        return goatMan.isLookingAtMe(field_6644, true);
    }

    @Override
    public void method_6269() {
        goatMan.exitCreepMode();
        goatMan.method_5980(field_6644);
        goatMan.setSpotted(true);

        if (field_6644 != null) {
            // The list holds FLEE and STARE twice each and CHASE once.
            goatMan.pickRoll(List.of(Roll.FLEE, Roll.STARE, Roll.FLEE, Roll.STARE, Roll.CHASE));
        }

        super.method_6269();
    }

    @Override
    public void method_6270() {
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
