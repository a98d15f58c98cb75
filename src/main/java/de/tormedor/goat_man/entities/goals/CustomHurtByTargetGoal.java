/*
 * Changes when the vanilla hurt-by-target goal may start for a goat man, based on its currentRoll.
 * When the goal starts, it sets f_26138_ according to whether the last attacker was a player.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;

public class CustomHurtByTargetGoal extends HurtByTargetGoal {
    public CustomHurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, toIgnoreDamage);
    }

    @Override
    public boolean m_8036_() {
        if (f_26135_ instanceof GoatManEntity goatMan) {
            Roll currentRoll = goatMan.currentRoll;

            // In CHASE or FLEE, starting needs both an m_188500_ draw below 0.2 and the parent's
            // own check; the parent check runs only when the draw passes.
            if (currentRoll == Roll.CHASE || currentRoll == Roll.FLEE) {
                return f_26135_.m_217043_().m_188500_() < 0.2 && super.m_8036_();
            } else if (currentRoll == Roll.STROLL && goatMan.m_21188_() instanceof Mob) {
                goatMan.currentRoll = Roll.FLEE;
                return true;
            }
        }

        // Other rolls, and mobs that are not a GoatManEntity, fall back to the parent check.
        return super.m_8036_();
    }

    @Override
    public void m_8056_() {
        super.m_8056_();

        // Set after super.m_8056_, so this value is the one left in place: TIME_UNTIL_LEAVE for a
        // Player attacker, otherwise 300.
        if (f_26135_.m_21188_() instanceof Player) {
            f_26138_ = ServerConfig.TIME_UNTIL_LEAVE.get();
        } else {
            f_26138_ = 300;
        }

    }
}
