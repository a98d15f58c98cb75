/*
 * Checks the /goat_man commands against the per-dimension timers from GoatMan.getTimer: get_timer
 * shows elapsed and target seconds, fast_forward moves the timers within their bounds, and
 * get_target names the current target. Dimensions that are unknown or missing from
 * DIMENSION_WHITELIST answer with errors, and the commands need permission level 2. say returns
 * the last printed line, which is the command's reply.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.config.ServerConfig;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.commands.CommandSourceStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private static final String NO_TIMER = "[error] Timer for dimension [minecraft:overworld] does not exist";
    private Game game;

    @AfterEach
    void restore() {
        ServerConfig.DIMENSION_WHITELIST.set(ServerConfig.DIMENSION_WHITELIST.getDefault());
    }

    private String say(String line) {
        List<String> out = game.run(line);
        return out.get(out.size() - 1);
    }

    @Test
    void commandsAnswerOnTheWhitelistedOverworld() {
        game = Game.start();
        // Each timer is a pair of elapsed and target ticks; the spawn target lies between 800 and
        // 2400 seconds of 20 ticks.
        int spawnTarget = GoatMan.getTimer("minecraft:overworld", "spawn").getSecond();
        int noiseTarget = GoatMan.getTimer("minecraft:overworld", "noise").getSecond();
        assertTrue(spawnTarget >= 800 * 20 && spawnTarget <= 2400 * 20);
        assertEquals("[feedback] 0.0 / " + noiseTarget / 20.0 + " seconds", say("/goat_man get_timer minecraft:overworld noise"));

        // 200 ticks on the spawn timer and 100 on noise show as 10.0 and 5.0 seconds.
        assertEquals("[feedback] Server configuration has been reloaded", say("/goat_man fast_forward minecraft:overworld 200 100"));
        assertEquals("[feedback] 10.0 / " + spawnTarget / 20.0 + " seconds", say("/goat_man get_timer minecraft:overworld spawn"));
        assertEquals("[feedback] 5.0 / " + noiseTarget / 20.0 + " seconds", say("/goat_man get_timer minecraft:overworld noise"));
        // Both moves overshoot: spawn goes from 200 to -800 and stops at 0, noise from 100 past
        // its target and stops at the target.
        say("/goat_man fast_forward minecraft:overworld -1000 " + (noiseTarget + 1));
        assertEquals("[feedback] 0.0 / " + spawnTarget / 20.0 + " seconds", say("/goat_man get_timer minecraft:overworld spawn"));
        assertEquals(noiseTarget, GoatMan.getTimer("minecraft:overworld", "noise").getFirst());
        // "sound" is not a timer, so the same missing timer error comes back.
        assertEquals(NO_TIMER, say("/goat_man get_timer minecraft:overworld sound"));

        assertEquals(NO_TIMER + " or has no target", say("/goat_man get_target minecraft:overworld"));
        game.tick(1);
        // After one tick the timer has a target, printed as the player's string form.
        assertEquals("[feedback] " + game.player(), say("/goat_man get_target minecraft:overworld"));
    }

    @Test
    void unknownAndUnlistedDimensionsHaveNoTimer() {
        game = Game.start();
        for (String line : List.of("fast_forward minecraft:the_nether 1 1", "get_target minecraft:the_nether", "get_timer minecraft:the_nether spawn"))
            assertEquals("[error] Unknown dimension 'minecraft:the_nether'", say("/goat_man " + line));

        // Set before Game.start so the overworld gets no timer.
        ServerConfig.DIMENSION_WHITELIST.set(List.of());
        game = Game.start();
        assertEquals(NO_TIMER, say("/goat_man fast_forward minecraft:overworld 1 1"));
        assertEquals(NO_TIMER, say("/goat_man get_timer minecraft:overworld spawn"));
        game.tick(1);
        assertEquals(NO_TIMER + " or has no target", say("/goat_man get_target minecraft:overworld"));
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        game = Game.start();
        // The source has permission level 1; the command returns 0 and the last output line is an
        // "Unknown" error.
        var source = new CommandSourceStack(game.server(), game.level(), game.player().position(), game.player(), 1);
        assertEquals(0, game.server().getCommands().performPrefixedCommand(source, "/goat_man get_timer minecraft:overworld spawn"));
        assertTrue(CommandSourceStack.OUTPUT.get(CommandSourceStack.OUTPUT.size() - 1).startsWith("[error] Unknown"));
    }
}
