/*
 * Checks the client side: the goat man's rendered model, texture, eye layer and animation choice,
 * music started and stopped by music packets, and the blackout overlay's fade. Music state is held
 * apart from each Game, so the before-each hook stops all of it, and MUSIC_ENABLED is restored
 * after each test. music sends one packet while capturing standard output and returns what the
 * client printed, minus the packet's own log line.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.client.HandleMusic;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.network.BlackoutPacket;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.network.MusicPacket.MusicType;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.util.Utils;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static de.tormedor.goat_man.network.MusicPacket.MusicType.*;

class ClientTest {
    private Game game;

    @BeforeEach
    void start() {
        game = Game.start();
        HandleMusic.stopAll();
    }

    @AfterEach
    void restore() {
        ServerConfig.MUSIC_ENABLED.set(true);
    }

    @Test
    void goatManIsDrawnMusicFollowsPacketsAndBlackoutFades() {
        // The fifth space-separated word of the summon line is the entity id.
        String id = game.run("summon goat_man 30 64 30").get(0).split(" ")[4];
        var frame = game.run("render");
        // The texture path carries Utils.getTextureAppend's suffix; a new goat man uses the calm
        // idle animation.
        assertEquals("[render] model goat_man:geo/goat_man.geo.json texture goat_man:textures/entity/goat_man_texture" + Utils.getTextureAppend()
                + ".png animation animation.goat_man.calm_idle", frame.get(0));
        assertEquals("[render] layer eyes goat_man:textures/entity/goat_man_eyes.png", frame.get(1));
        game.level().getEntity(Integer.parseInt(id)).discard();

        String chase = music(CHASE_PLAY);
        // Chase play starts the chase clip and the chasing loop together.
        assertTrue(chase.contains("[client sound] play goat_man:chase (volume 1.0)") && chase.contains("play goat_man:chasing "));
        music(CHASE_STOP);
        // A stop waits: nothing stops within 59 ticks, and both sounds stop on the 60th.
        assertFalse(String.join("\n", game.run("tick 59")).contains("stop"));
        assertTrue(game.run("tick 1").containsAll(List.of("[client sound] stop goat_man:chase", "[client sound] stop goat_man:chasing")));

        NetworkHandler.sendBlackoutPacket(game.player(), new BlackoutPacket(30));
        // A blackout of 30 is drawn at once, with a second colour value after 20 ticks and no fill
        // after 30.
        assertTrue(game.run("render").contains("[draw] fill 0 0 427 240 color #ff000000"));
        game.tick(20);
        assertTrue(game.run("render").contains("[draw] fill 0 0 427 240 color #7f000000"));
        game.tick(10);
        assertFalse(game.run("render").stream().anyMatch(l -> l.startsWith("[draw]")));
    }

    @Test
    void animationFollowsSyncedStateInPriorityOrder() {
        String id = game.run("summon goat_man 30 64 30").get(0).split(" ")[4];
        GoatManEntity goatMan = (GoatManEntity) game.level().getEntity(Integer.parseInt(id));
        // Each step adds a state that wins over all the ones set before it, so the expected name
        // changes every time.
        goatMan.setSpotted(true);
        assertEquals("spotted", animation());
        goatMan.setDeltaMovement(0.3, 0.0, 0.0);
        assertEquals("calm_move", animation());
        goatMan.isFleeing = true;
        assertEquals("flee", animation());
        goatMan.setAggressive(true);
        assertEquals("new_run", animation());
        goatMan.getEntityData().set(GoatManEntity.CREEP_STALKING_ACCESSOR, true);
        assertEquals("stalk_move", animation());
        goatMan.setPouncing(true);
        assertEquals("pounce", animation());
        goatMan.setPouncingHorizontal(true);
        assertEquals("pounce_new", animation());
        // Stone two blocks above his feet at y 64, then one block above, lower the ceiling for
        // crouching and then crawling.
        game.run("setblock 30 66 30 minecraft:stone");
        assertEquals("crouch_run_new", animation());
        game.run("setblock 30 65 30 minecraft:stone");
        assertEquals("crawl", animation());
        goatMan.setDeltaMovement(0.0, 0.0, 0.0);
        assertEquals("crawl_idle", animation());
        goatMan.getEntityData().set(GoatManEntity.STUNNED_ACCESSOR, true);
        assertEquals("stunned", animation());
    }

    @Test
    void chaseStopsStalkAndStartCancelsPendingStop() {
        assertTrue(music(STALK_START).contains("[client sound] play goat_man:stalked"));
        // A second stalk start while stalked is already playing prints nothing.
        assertEquals("", music(STALK_START));
        // Chase play stops the stalk music.
        assertTrue(music(CHASE_PLAY).contains("[client sound] stop goat_man:stalked"));
        music(CHASE_STOP);
        game.tick(30);
        // Played again 30 ticks after a stop, chase prints nothing.
        assertEquals("", music(CHASE_PLAY));
        assertFalse(String.join("\n", game.run("tick 40")).contains("stop"));
        // No stop in the next 40 ticks; the chasing loop stops within the 31 after.
        assertTrue(game.run("tick 31").contains("[client sound] stop goat_man:chasing"));
    }

    @Test
    void legacyChaseSkipsDisabledMusicButPlaysItsClip() {
        ServerConfig.MUSIC_ENABLED.set(false);
        String legacy = music(CHASE_LEGACY_PLAY);
        // With music off the legacy play skips the main chase track, yet still plays one numbered
        // chase clip from 1 to 4 and the chasing loop.
        assertFalse(legacy.contains("goat_man:chase "));
        assertTrue(legacy.matches("(?s).*play goat_man:chase_[1-4] \\(volume 1\\.0\\).*play goat_man:chasing .*"));
    }

    @Test
    void forceStopAllAndADeadPlayerStopMusicAtOnce() {
        music(CHASE_PLAY);
        music(CHASE_STOP);
        // Force stop all stops the chasing loop at once instead of waiting out the pending stop.
        assertTrue(music(FORCE_STOP_ALL).contains("[client sound] stop goat_man:chasing"));
        music(CHASE_PLAY);
        assertFalse(String.join("\n", game.run("tick 80")).contains("stop"));
        // A lethal hurt prints no stop itself; the music stops on the next client tick.
        assertFalse(String.join("\n", game.run("hurt 100")).contains("stop"));
        assertTrue(game.run("tick 1").contains("[client sound] stop goat_man:chasing"));
    }

    private String music(MusicType type) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            NetworkHandler.sendMusicPacket(game.player(), new MusicPacket(type));
        } finally {
            System.setOut(out);
        }
        // Removing the packet's log line leaves only the client sounds, or an empty string when
        // nothing played.
        return buffer.toString().replace("[packet] goat_man:music", "").trim();
    }

    private String animation() {
        String line = game.run("render").get(0);
        // Keeps the text after the last dot, so "animation.goat_man.calm_idle" gives "calm_idle".
        return line.substring(line.lastIndexOf('.') + 1);
    }
}
