/*
 * Extends the hurt-by-target goal so that a GoatManEntity in the CHASE roll switches to FLEE when
 * m_6060_ is true and m_5448_ returns a Player; in every case the parent's m_8036_ still decides
 * the result.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;

public class GoatManOnFireGoal extends HurtByTargetGoal {
    public GoatManOnFireGoal(final PathfinderMob pathfinderMob) {
        super(pathfinderMob);
    }

    @Override
    public boolean m_8036_() {
        if (f_26135_ instanceof final GoatManEntity goatMan && goatMan.currentRoll == Roll.CHASE && f_26135_.m_6060_()) {
            final Entity entityThatSetOnFire = f_26135_.m_5448_();

            if (entityThatSetOnFire instanceof Player) {
                goatMan.currentRoll = Roll.FLEE;
            }
        }

        // The roll change above never affects the returned value.
        return super.m_8036_();
    }
}
