package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1657;

/**
 * Acts when the target is an invisible player. With TARGET_INVISIBLE on, invisible players can be
 * targets, so he keeps the target and breaks its invisibility; with it off, he lets the target go.
 * Holds no flags, so it runs beside the movement goals.
 */
public class GoatManBreakInvisGoal extends class_1352 {
    private final GoatManEntity goatMan;

    public GoatManBreakInvisGoal(final GoatManEntity goatMan) {
        this.goatMan = goatMan;
    }

    @Override
    public boolean method_6264() {
        return goatMan.method_5968() instanceof class_1657 player && player.method_5767();
    }

    // Acts once per start and stops the next tick, so a target set again by a target goal is met
    // again.
    @Override
    public boolean method_6266() {
        return false;
    }

    @Override
    public void method_6269() {
        final class_1309 target = goatMan.method_5968();

        if (ServerConfig.TARGET_INVISIBLE.get()) {
            target.removeEffect(class_1294.INVISIBILITY);
        } else {
            goatMan.method_5980(null);
        }
    }
}
