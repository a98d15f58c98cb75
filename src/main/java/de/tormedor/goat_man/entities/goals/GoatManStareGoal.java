/*
 * Runs a stalking behaviour: the goat man closes in on its target while unwatched and freezes
 * while the target faces it with line of sight. The goal holds only while the target is valid and
 * the roll is STARE, and being hurt rerolls toward FLEE or CHASE. m_8037_ counts glances, and past
 * a random limit it may vanish or reroll.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.util.Utils;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GoatManStareGoal extends Goal {
    private final GoatManEntity goatMan;
    private boolean wasNotLookingPreviously;
    private int lookedAtCount;
    private final int lookedAtMax;

    public GoatManStareGoal(GoatManEntity goatMan) {
        this.goatMan = goatMan;
        // Drawn once per instance with bounds 4 and 13, so each goat man tolerates a different
        // number of glances.
        lookedAtMax = goatMan.m_217043_().m_216332_(4, 13);
    }

    @Override
    public boolean m_8036_() {
        if (goatMan.m_20145_()) {
            return false;
        }

        if (!Utils.isValidTarget(goatMan.m_5448_())) {
            return false;
        }

        return goatMan.currentRoll == Roll.STARE;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity lastHurtByMob = goatMan.m_21188_();
        LivingEntity target = goatMan.m_5448_();

        // Being hurt by a player rerolls between FLEE and CHASE, and being hurt by a mob forces
        // FLEE; neither branch tests for STARE.
        if (lastHurtByMob instanceof Player) {
            goatMan.pickRoll(List.of(Roll.FLEE, Roll.CHASE));
            return super.m_8045_();
        }

        if (lastHurtByMob instanceof Mob) {
            goatMan.currentRoll = Roll.FLEE;
            return super.m_8045_();
        }

        if (!Utils.isValidTarget(target)) {
            return false;
        }

        return goatMan.currentRoll == Roll.STARE;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        goatMan.sendMusicPacket(MusicPacket.MusicType.STALK_START);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // Clears the glance count and the movement and spotted flags so the next stare starts
        // fresh.
        lookedAtCount = 0;
        wasNotLookingPreviously = false;
        goatMan.pleaseStopMoving = false;
        goatMan.setSpotted(false);
        goatMan.sendMusicPacket(MusicPacket.MusicType.STALK_STOP);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = goatMan.m_5448_();

        if (target == null) {
            goatMan.disappear();
            return;
        }

        boolean actuallyLooking = goatMan.targetIsFacingMe && target.m_142582_(goatMan);

        // Only the unwatched-to-watched edge counts: not looking, looking, looking, not looking,
        // looking gives 2. The flag starts false, so watching on the first tick adds nothing.
        if (wasNotLookingPreviously && actuallyLooking) {
            lookedAtCount++;
        }

        if (lookedAtCount > lookedAtMax) {
            // Each unwatched tick past the limit has a 10% chance to vanish; a tick that doesn't
            // vanish has a 30% chance to reroll, with CHASE listed twice beside FLEE.
            if (!actuallyLooking && goatMan.m_217043_().m_188500_() < 0.1) {
                goatMan.disappear();
            } else if (goatMan.m_217043_().m_188500_() < 0.3) {
                goatMan.pickRoll(List.of(Roll.CHASE, Roll.FLEE, Roll.CHASE));
            }
        }

        if (!actuallyLooking) {
            goatMan.pleaseStopMoving = false;
            goatMan.m_21573_().m_5624_(target, 1.0);
        } else {
            goatMan.pleaseStopMoving = true;
            goatMan.m_21573_().m_26573_();
            goatMan.m_20256_(Vec3.f_82478_);
        }

        goatMan.m_21563_().m_148051_(target);
        // Saved last so the next tick's edge check sees this tick's state.
        wasNotLookingPreviously = !actuallyLooking;
    }
}
