/*
 * Checks the spawn and noise timers and natural spawn rules through the fast_forward command,
 * which sets spawn then noise, and by ticking the game, reading each timer's current and target
 * ticks back from GoatMan.getTimer. restore resets every server entry, and the looped tests call
 * it before each new start so every round begins from defaults.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec.ConfigValue;
import de.tormedor.goat_man.entities.GoatManEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Spawn and noise timers, natural spawn rules.
class SpawnTest {
    private static final String FF = "/goat_man fast_forward minecraft:overworld ";
    private Game game;

    @AfterEach
    void restore() {
        ServerConfig.SPEC.getEntries().forEach(SpawnTest::reset);
    }

    private static <T> void reset(ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    // A done spawn timer then spawns on the first tick whose drawn position passes.
    private void start() {
        ServerConfig.SPAWN_CHANCE_PER_TICK.set(1.0);
        ServerConfig.CAN_SPAWN_COOLDOWN_CHANCE.set(0.0);
        ServerConfig.OMEN_GOAT_ENABLED.set(false);
        game = Game.start();
    }

    private List<GoatManEntity> goatMen() {
        List<GoatManEntity> list = new ArrayList<>();
        game.level().getAllEntities().forEach(e -> { if (e instanceof GoatManEntity g && !g.isRemoved()) list.add(g); });
        return list;
    }

    /**
     * Ticks one at a time, at most 20, until a live goat man exists, keeping every output line for
     * the asserts.
     */
    private List<String> tickUntilSpawn() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 20 && goatMen().isEmpty(); i++) out.addAll(game.run("tick 1"));
        return out;
    }

    private static int current(String type) {
        return GoatMan.getTimer("minecraft:overworld", type).getFirst();
    }

    private static int target(String type) {
        return GoatMan.getTimer("minecraft:overworld", type).getSecond();
    }

    @Test
    void doneTimersSpawnAGoatManAtNightAndPlayACaveNoise() {
        start();
        game.run("time set night");
        assertEquals(List.of("[feedback] Server configuration has been reloaded"), game.run(FF + "9999999 9999999"));
        List<String> out = tickUntilSpawn();
        assertTrue(out.contains("[packet] goat_man:cave_sound"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[client sound] play goat_man:goatnoise_")), out::toString);
        GoatManEntity goatMan = goatMen().get(0);
        assertTrue(goatMan.distanceTo(game.player()) >= 24 && goatMan.hasSpawned);
        assertEquals(0, current("spawn"));
        // After the spawn the current time restarts at 0 and a new target is drawn between 800 and
        // 2400 seconds, 16000 to 48000 ticks.
        assertTrue(target("spawn") >= 800 * 20 && target("spawn") <= 2400 * 20);
    }

    @Test
    void timersRunFasterAtNightSlowerOnTheSurfaceAndAtOnceWithoutSurfaceTime() {
        ServerConfig.SURFACE_TIMER_MULTIPLIER.set(2.0);
        start();
        game.tick(20);
        game.run("time set night");
        game.tick(20);
        // With surface multiplier 2, the 20 day ticks give 20 / 2 = 10 to both timers; the 20
        // night ticks give spawn 20 × 3/2 / 2 = 15 and noise 20 × 2 / 2 = 20, so 25 and 30.
        assertEquals(20 / 2 + 20 * 3 / 2 / 2, current("spawn"));
        assertEquals(20 / 2 + 20 * 2 / 2, current("noise"));
        ServerConfig.SURFACE_TIMER_MULTIPLIER.set(0.0);
        // A surface multiplier of 0 makes the noise happen on the next tick.
        assertTrue(game.run("tick 1").contains("[packet] goat_man:cave_sound"));
    }

    @Test
    void eachRuleAloneKeepsTheDoneSpawnTimerWaiting() {
        // Each rule alone must block the spawn: daytime, a goat man already alive, surface spawns
        // off, the surface biome list as a whitelist, or a spawn height of 63.
        List<Runnable> rules = List.of(
                () -> game.run("time set day"),
                () -> game.run("summon goat_man 0 64 300"),
                () -> ServerConfig.ALLOW_SURFACE_SPAWN.set(false),
                () -> ServerConfig.SURFACE_BIOMES_IS_WHITELIST.set(true),
                () -> ServerConfig.SPAWN_HEIGHT.set(63));
        for (Runnable rule : rules) {
            restore();
            start();
            game.run("time set night");
            rule.run();
            // Counting before allows for the goat man that one rule summons itself.
            int before = goatMen().size();
            game.run(FF + "9999999 0");
            game.tick(20);
            assertEquals(before, goatMen().size());
            // The timer stays at its target, ready but unused.
            assertEquals(target("spawn"), current("spawn"));
        }
    }

    @Test
    void coveredSpotsBelowSeaLevelAreCavesWithTheirOwnRules() {
        for (boolean caves : new boolean[] {true, false}) {
            restore();
            ServerConfig.ALLOW_SURFACE_SPAWN.set(false);
            ServerConfig.SURFACE_TIMER_MULTIPLIER.set(0.0);
            ServerConfig.SPAWN_DISTANCE.set(0);
            ServerConfig.SPAWN_IN_CAVES.set(caves);
            start();
            // Clears a 35 by 35 air pocket two blocks high at y 57 and 58, below sea level and
            // under cover, and moves the player into it.
            for (BlockPos pos : BlockPos.betweenClosed(-17, 57, -17, 17, 58, 17)) game.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            game.run("tp 0 57 0");
            game.tick(20);
            // Underground the spawn timer counted all 20 day ticks though the surface multiplier
            // is 0.
            assertEquals(20, current("spawn"));
            game.run(FF + "9999999 0");
            tickUntilSpawn();
            assertEquals(caves ? 1 : 0, goatMen().size());
            // With caves allowed exactly one goat man spawns, below y 63; without, none.
            assertTrue(!caves || goatMen().get(0).getY() < 63);
        }
    }

    @Test
    void cooldownChanceTakesThePlaceOfTheSpawn() {
        start();
        ServerConfig.CAN_SPAWN_COOLDOWN_CHANCE.set(1.0);
        ServerConfig.CAN_SPAWN_COOLDOWN.set(3);
        game.run("time set night");
        game.run(FF + "9999999 0");
        game.tick(20);
        assertTrue(goatMen().isEmpty());
        // The cooldown of 3 seconds replaces the target with 60 ticks instead of spawning.
        assertEquals(3 * 20, target("spawn"));
    }

    @Test
    void withoutAValidVictimTheTimersStandStill() {
        start();
        game.player().setGameMode(true, false);
        game.tick(20);
        // With no valid victim both timers stay at 0, and get_target reports an error.
        assertEquals(0, current("spawn") + current("noise"));
        assertTrue(game.run("/goat_man get_target minecraft:overworld").get(0).startsWith("[error]"));
    }

    @Test
    void noiseGoesToEveryPlayerOrOnlyToTheTarget() {
        for (boolean onlyTarget : new boolean[] {false, true}) {
            ServerConfig.ONLY_PLAY_NOISE_TO_TARGET.set(onlyTarget);
            start();
            // A second player 5 blocks away; with the noise timer done, one tick sends the cave
            // sound to both or only to the target.
            ServerPlayer other = new ServerPlayer(game.server(), game.level(), "Other");
            other.moveTo(5.5, 64.0, 0.5, 0.0F, 0.0F);
            game.server().getPlayerList().placeNewPlayer(other);
            game.run(FF + "0 9999999");
            assertEquals(onlyTarget ? 1 : 2, game.run("tick 1").stream().filter("[packet] goat_man:cave_sound"::equals).count());
        }
    }
}
