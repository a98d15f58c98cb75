package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_5819;

/**
 * The STROLL roll: while calm (not aggressive, not fleeing) he now and then walks to a random spot
 * up to 10 blocks away. The entity opens doors on the way while this roll holds.
 */
public class GoatManStrollGoal extends class_1352 {
    private static final int INTERVAL = 120;
    private static final int RANGE = 10;
    private final GoatManEntity goatMan;
    private final double speed;

    public GoatManStrollGoal(final GoatManEntity goatMan, final double speed) {
        this.goatMan = goatMan;
        this.speed = speed;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    private boolean isCalm() {
        // Same test as the entity's wandering flag.
        return goatMan.currentRoll == Roll.STROLL && !goatMan.method_6510() && !goatMan.isFleeing;
    }

    @Override
    public boolean method_6264() {
        // Checked every other tick: half the interval keeps it in ticks, as in the game's stroll.
        return isCalm() && goatMan.method_6051().method_43048(reducedTickDelay(INTERVAL)) == 0;
    }

    @Override
    public boolean method_6266() {
        return isCalm() && !goatMan.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        final class_5819 random = goatMan.method_6051();
        final double x = goatMan.method_23317() + random.method_43048(2 * RANGE + 1) - RANGE;
        final double z = goatMan.method_23321() + random.method_43048(2 * RANGE + 1) - RANGE;
        goatMan.method_5942().method_6337(x, goatMan.method_23318(), z, speed);
    }

    @Override
    public void method_6270() {
        goatMan.method_5942().method_6340();
    }
}
