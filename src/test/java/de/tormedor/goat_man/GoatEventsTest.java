/*
 * Checks the goat events, watching goats, chargers and omen goat groups, on a fresh night-time
 * game per test. start turns omen goats off, raises both event frequencies so an event comes
 * quickly, and sets the watch and charger-follow durations to 1 so events end within the polling
 * limit; reset then puts every server entry back to its default. summon reads the new entity's id
 * from the command output, and until ticks until a condition holds or fails the test.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.entities.goals.Roll;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.main.Game;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GoatEventsTest {
    private Game g;

    @BeforeEach
    void start() {
        g = Game.start();
        g.run("time set night");
        ServerConfig.OMEN_GOAT_ENABLED.set(false);
        // 10 / 400 a tick at night: an event starts within a few dozen ticks.
        ServerConfig.EVENT_NIGHT_FREQUENCY_MULTIPLIER.set(10.0);
        ServerConfig.EVENT_WATCH_FREQUENCY.set(1.0);
        ServerConfig.EVENT_CHARGER_FREQUENCY.set(1.0);
        for (ModConfigSpec.IntValue v : List.of(ServerConfig.EVENT_WATCH_DURATION_MIN, ServerConfig.EVENT_WATCH_DURATION_MAX,
                ServerConfig.EVENT_CHARGER_FOLLOW_DURATION_MIN, ServerConfig.EVENT_CHARGER_FOLLOW_DURATION_MAX)) v.set(1);
    }

    @AfterEach
    void reset() {
        ServerConfig.SPEC.getEntries().forEach(GoatEventsTest::reset);
    }

    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    private Mob summon(String what) {
        // Takes the first output line containing summoned, throwing NoSuchElementException if
        // there is none, and keeps only the digits after " id " to look the entity up; the cast
        // assumes a Mob.
        String line = g.run("summon " + what).stream().filter(l -> l.contains("summoned")).findFirst().orElseThrow();
        return (Mob) g.level().getEntity(Integer.parseInt(line.replaceAll(".* id (\\d+) .*", "$1")));
    }

    private void until(BooleanSupplier condition) {
        // At most 2000 single ticks, then one last check, so a condition that never holds fails
        // the test rather than hanging.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) g.tick(1);
        assertTrue(condition.getAsBoolean());
    }

    private List<GoatManEntity> goatMen() {
        // The box spans 100 blocks each way in x and z and the full height from -64 to 320.
        return g.level().getEntitiesOfClass(GoatManEntity.class, new AABB(-100, -64, -100, 100, 320, 100));
    }

    @Test
    void goatsWatchThePlayerUntilReleased() {
        ServerConfig.EVENT_CHARGER_ENABLED.set(false);
        Mob a = summon("goat 6 64 0"), b = summon("goat -6 64 0");
        until(() -> a.isSilent() && b.isSilent());
        // Interacting releases only the goat interacted with; b stays silent until its own watch
        // ends.
        g.run("interact " + a.getId());
        assertFalse(a.isSilent());
        assertTrue(b.isSilent());
        until(() -> !b.isSilent());
        // Both are on release cooldown: no new watch picks them.
        g.tick(200);
        assertFalse(a.isSilent() || b.isSilent());
    }

    @Test
    void hittingAWatchingGoatMaySummonTheGoatMan() {
        ServerConfig.EVENT_CHARGER_ENABLED.set(false);
        ServerConfig.EVENT_WATCH_GOATMAN_CHANCE.set(0.0);
        Mob a = summon("goat 6 64 0"), b = summon("goat -6 64 0"), c = summon("goat 0 64 6");
        until(() -> a.isSilent());
        // With the chance at 0 the hit lands normally and releases only a.
        assertTrue(g.run("attack " + a.getId()).stream().anyMatch(l -> l.contains("attacks " + a.getId() + " for 1.0: hit")));
        assertFalse(a.isSilent());
        assertTrue(b.isSilent() && c.isSilent());
        ServerConfig.EVENT_WATCH_GOATMAN_CHANCE.set(1.0);
        // At chance 1 the hit on b is cancelled, b is removed, c is released too, and the summoned
        // goat man chases the player.
        assertTrue(g.run("attack " + b.getId()).stream().anyMatch(l -> l.contains("no hit")));
        assertTrue(b.isRemoved() && !c.isSilent());
        GoatManEntity goatMan = goatMen().get(0);
        assertEquals(Roll.CHASE, goatMan.currentRoll);
        assertSame(g.player(), goatMan.getTarget());
    }

    @Test
    void noEventStartsWhileAGoatManSpawnIsDue() {
        ServerConfig.SPAWN_CHANCE_PER_TICK.set(0.0);
        Mob goat = summon("goat 6 64 0");
        // The spawn timer is done but a spawn chance of 0 keeps it from firing, so a spawn stays
        // due and no goat event starts.
        g.run("/goat_man fast_forward minecraft:overworld 100000 0");
        g.tick(200);
        assertFalse(goat.isSilent());
    }

    @Test
    void aChargerFollowsThenRushesThePlayer() {
        ServerConfig.EVENT_WATCH_ENABLED.set(false);
        ServerConfig.EVENT_CHARGER_GOATMAN_CHANCE.set(1.0);
        Mob goat = summon("goat 10 64 0");
        until(goat::isRemoved);
        // The rush took 2 of the player's 20 health and gave darkness.
        assertTrue(g.player().getHealth() == 18.0F && g.player().hasEffect(MobEffects.DARKNESS));
        assertEquals(Roll.CHASE, goatMen().get(0).currentRoll);
    }

    @Test
    void aChargerIsReleasedByAHitOrMissesAndVanishes() {
        ServerConfig.EVENT_WATCH_ENABLED.set(false);
        // A slow rush leaves time to hit the goat while it follows; it then vanishes without
        // reaching the player or bringing a goat man.
        ServerConfig.EVENT_CHARGER_RUSH_SPEED.set(0.1);
        Mob goat = summon("goat 10 64 0");
        until(goat::isSilent);
        g.run("attack " + goat.getId());
        assertFalse(goat.isSilent());
        until(goat::isRemoved);
        assertEquals(20.0F, g.player().getHealth());
        assertTrue(goatMen().isEmpty());
    }

    @Test
    void omenGoatsComeInGroupsNearTheVictim() {
        ServerConfig.OMEN_GOAT_ENABLED.set(true);
        ServerConfig.EVENT_WATCH_ENABLED.set(false);
        ServerConfig.EVENT_CHARGER_ENABLED.set(false);
        ServerConfig.OMEN_GOAT_SIZE_MIN.set(3);
        ServerConfig.OMEN_GOAT_SIZE_MAX.set(3);
        AABB around = new AABB(-100, -64, -100, 100, 320, 100);
        // Up to 6000 ticks until any goat appears; the size check below fails if none did.
        for (int i = 0; i < 6000 && g.level().getEntitiesOfClass(Goat.class, around).isEmpty(); i++) g.tick(1);
        List<Goat> goats = g.level().getEntitiesOfClass(Goat.class, around);
        assertEquals(3, goats.size());
        Entity first = goats.get(0);
        // The whole group stands on one position.
        assertTrue(goats.stream().allMatch(x -> x.position().equals(first.position())));
        // 24 to 40 blocks off, give or take the 0.71 from standing at the centre of the point's block.
        assertTrue(first.distanceTo(g.player()) >= 23 && first.distanceTo(g.player()) <= 41, first.position()::toString);
    }
}
