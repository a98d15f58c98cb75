package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_243;

/**
 * Runs while the roll is FLEE or the goat man is already fleeing. He runs away from his target, or
 * else from the nearest player, and disappears once that one is more than distance blocks away or
 * after MAX_FLEE_TICKS.
 */
public class GoatManFleeGoal extends class_1352 {
    private static final int MAX_FLEE_TICKS = Utils.secondsToTicks(10);
    private final GoatManEntity goatMan;
    private final float distance;
    private final double speed;
    private int fleeTicks;

    public GoatManFleeGoal(final GoatManEntity goatMan, final float distance, final double speed) {
        this.goatMan = goatMan;
        this.distance = distance;
        this.speed = speed;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        return goatMan.currentRoll == Roll.FLEE || goatMan.isFleeing;
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6269() {
        fleeTicks = 0;
        goatMan.isFleeing = true;
        goatMan.method_5841().method_12778(GoatManEntity.FLEEING_ACCESSOR, true);
        goatMan.method_5942().method_6340();
        // Once per entity at most; playFleeSound keeps its own flag.
        goatMan.playFleeSound();
    }

    @Override
    public void method_6270() {
        goatMan.isFleeing = false;
        goatMan.method_5841().method_12778(GoatManEntity.FLEEING_ACCESSOR, false);
        goatMan.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        final class_1309 threat = threat();

        if (threat == null || goatMan.method_5739(threat) > distance || ++fleeTicks >= MAX_FLEE_TICKS) {
            goatMan.disappear();
            return;
        }

        // A stunned goat man stays where the stun froze him.
        if (goatMan.stunnedTicks > 0) {
            return;
        }

        // A new point 16 blocks straight away from the threat, whenever the last one is reached.
        if (goatMan.method_5942().method_6357()) {
            final class_243 away = new class_243(goatMan.method_23317() - threat.method_23317(), 0.0, goatMan.method_23321() - threat.method_23321());
            final class_243 point = goatMan.method_19538().method_1019(away.method_1029().method_1021(16.0));
            goatMan.method_5942().method_6337(point.field_1352, goatMan.method_23318(), point.field_1350, speed);
        }
    }

    private class_1309 threat() {
        final class_1309 target = goatMan.method_5968();
        if (Utils.isValidTarget(target)) {
            return target;
        }

        final class_1309 nearest = goatMan.method_37908().method_18460(goatMan, distance);
        return Utils.isValidTarget(nearest) ? nearest : null;
    }
}
