/*
 * Extends the hurt-by-target goal so that a GoatManEntity whose currentRoll is STARE changes roll
 * when m_21188_ returns a Player or a Mob, and reports the goal as startable; every other case
 * defers to the parent's m_8036_.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;

public class GoatManHurtStareGoal extends HurtByTargetGoal {
    public GoatManHurtStareGoal(final PathfinderMob pathfinderMob) {
        super(pathfinderMob);
    }

    @Override
    public boolean m_8036_() {
        // Hurt by a Player while staring: pick a new roll
        if (f_26135_ instanceof final GoatManEntity goatMan && goatMan.currentRoll == Roll.STARE && f_26135_.m_21188_() instanceof Player) {
            // CHASE is listed twice, so it holds two of the three entries handed to pickRoll.
            goatMan.pickRoll(List.of(Roll.CHASE, Roll.FLEE, Roll.CHASE));

            return true;
        } else if (f_26135_ instanceof final GoatManEntity goatMan && goatMan.currentRoll == Roll.STARE && f_26135_.m_21188_() instanceof Mob) {
            goatMan.currentRoll = Roll.FLEE;

            return true;
        } else {
            return super.m_8036_();
        }
    }
}
