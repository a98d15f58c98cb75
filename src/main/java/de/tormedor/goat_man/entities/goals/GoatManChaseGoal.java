package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.util.Utils;

import net.minecraft.class_1309;
import net.minecraft.class_1352;

/**
 * The CHASE roll. It holds no flags, so the melee goal still runs beside it and lands the hits;
 * this goal keeps him aggressive, screams, starts and stops the chase music, walks at the target
 * whenever no path is being followed, and makes him leave TIME_UNTIL_LEAVE_CHASE seconds after
 * the chase began.
 */
public class GoatManChaseGoal extends class_1352 {
    private final GoatManEntity goatMan;
    private final boolean followEvenIfNotSeen;
    private int leaveTicks;

    public GoatManChaseGoal(final GoatManEntity goatMan, final boolean followEvenIfNotSeen) {
        this.goatMan = goatMan;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
    }

    @Override
    public boolean method_6264() {
        // Creep stalking and fleeing both keep the chase from starting, as they do the melee goal.
        return goatMan.currentRoll == Roll.CHASE
                && !goatMan.isFleeing
                && !goatMan.creepStalkMode
                && Utils.isValidTarget(goatMan.method_5968());
    }

    @Override
    public boolean method_6266() {
        return method_6264() && (followEvenIfNotSeen || goatMan.method_6057(goatMan.method_5968()));
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6269() {
        leaveTicks = Utils.secondsToTicks(ServerConfig.TIME_UNTIL_LEAVE_CHASE.get());
        goatMan.method_19540(true);
        goatMan.playChaseScream();

        // sendMusicPacket applies MUSIC_ENABLED and only reaches a server player target.
        if (!goatMan.chaseMusicSent) {
            goatMan.sendMusicPacket(ServerConfig.CHASE_SOUND_LEGACY.get()
                    ? MusicPacket.MusicType.CHASE_LEGACY_PLAY
                    : MusicPacket.MusicType.CHASE_PLAY);
            goatMan.chaseMusicSent = true;
        }
    }

    @Override
    public void method_6270() {
        goatMan.method_19540(false);

        if (goatMan.chaseMusicSent) {
            goatMan.sendMusicPacket(MusicPacket.MusicType.CHASE_STOP);
            goatMan.chaseMusicSent = false;
        }
    }

    @Override
    public void method_6268() {
        if (--leaveTicks <= 0) {
            goatMan.disappear();
            return;
        }

        final class_1309 target = goatMan.method_5968();
        if (target == null) {
            return;
        }

        goatMan.method_5988().method_6226(target, 30.0F, 30.0F);

        // A goal that steers by itself this tick (the charge) is not overridden by a path.
        if (goatMan.stunnedTicks <= 0 && goatMan.method_5942().method_6357()
                && !goatMan.method_5962().hasWanted()) {
            goatMan.method_5942().method_6335(target, 1.0D);
        }
    }
}
