/*
 * Checks BlockBreakManager.hit, the hit-by-hit block damage: stone cracks on one hit and breaks on
 * the next, wood and soft ground break at once, bedrock never breaks, and a crack expires when
 * left alone. The manager prints outside Game.run, so hit captures standard output around a single
 * call.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.util.BlockBreakManager;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BlockBreakTest {
    // Positions differ per test, as the manager's damage map outlives a server.
    // One hit by the player on the block at x y z; returns what was printed.
    private static List<String> hit(Game g, int x, int y, int z) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush writes each line to the buffer as it is printed.
        System.setOut(new PrintStream(buffer, true));
        try {
            BlockBreakManager.hit(g.level(), new BlockPos(x, y, z), g.player(), true);
        } finally {
            // Restored in finally so a failing hit does not leave output captured for later tests.
            System.setOut(original);
        }
        return buffer.toString().lines().toList();
    }

    @Test
    void hitsCrackAStoneBlockAndTheSecondBreaksIt() {
        Game g = Game.start();
        g.run("setblock 2 64 0 minecraft:stone");
        // The first hit leaves a crack of 4 with the stone sound.
        assertEquals(List.of("[block] crack 4 at 2 64 0", "[sound] minecraft:block.stone.break at 2.5 64.5 0.5"), hit(g, 2, 64, 0));
        // 15 ticks later the second hit counts: the crack clears and the block breaks with drops.
        g.tick(15);
        assertEquals(List.of("[block] crack cleared at 2 64 0", "[sound] minecraft:entity.zombie.attack_iron_door at 2.5 64.5 0.5",
                "[block] broken minecraft:stone at 2 64 0 (drops)"), hit(g, 2, 64, 0));
        assertTrue(g.level().getBlockState(new BlockPos(2, 64, 0)).isAir());
    }

    @Test
    void aCrackExpiresAfterThirtyIdleSecondsAndEarlyHitsDoNotCount() {
        Game g = Game.start();
        g.run("setblock 3 64 0 minecraft:stone");
        assertEquals("[block] crack 4 at 3 64 0", hit(g, 3, 64, 0).get(0));
        // A hit 14 ticks after the first prints nothing and does not count.
        g.tick(14);
        assertTrue(hit(g, 3, 64, 0).isEmpty());
        // 14 + 586 = 600 ticks after the first hit the crack is still there; it clears in the
        // 601st, so the ignored hit at 14 did not restart the 30 seconds of 20 ticks.
        assertFalse(g.run("tick 586").contains("[block] crack cleared at 3 64 0"));
        assertTrue(g.run("tick 1").contains("[block] crack cleared at 3 64 0"));
        // After expiry a hit starts a fresh crack of 4.
        assertEquals("[block] crack 4 at 3 64 0", hit(g, 3, 64, 0).get(0));
    }

    @Test
    void softAndWoodenBlocksBreakAtOnceUnbreakableOnesNever() {
        Game g = Game.start();
        g.run("setblock 4 64 0 minecraft:oak_planks");
        assertEquals(List.of("[block] crack cleared at 4 64 0", "[sound] minecraft:entity.zombie.break_wooden_door at 4.5 64.5 0.5",
                "[block] broken minecraft:oak_planks at 4 64 0 (drops)"), hit(g, 4, 64, 0));
        // y 62 is dirt here, which breaks on the first hit.
        assertTrue(hit(g, 4, 62, 0).contains("[block] broken minecraft:dirt at 4 62 0 (drops)"));
        // Bedrock at y -64 prints nothing and stays.
        assertTrue(hit(g, 4, -64, 0).isEmpty());
        assertTrue(g.level().getBlockState(new BlockPos(4, -64, 0)).is(Blocks.BEDROCK));
    }
}
