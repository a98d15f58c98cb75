/*
 * Starts a fresh game per test and hurts a summoned goat man with player attacks or chosen damage
 * sources, checking the anger particles, which hits count toward sending him away and where he
 * goes, and what cancels a player's hit on a watching goat. restore resets every server config
 * entry to its default after each test, without saving, so a value set inside one test does not
 * reach the next.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec.ConfigValue;
import de.tormedor.goat_man.entities.GoatManEntity;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.goat.Goat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The damage rules of GoatManEvents.onLivingAttack.
class DamageTest {
    private Game game;

    @AfterEach
    void restore() {
        ServerConfig.SPEC.getEntries().forEach(DamageTest::reset);
    }

    /**
     * The generic method captures each entry's value type so set accepts the result of getDefault.
     */
    private static <T> void reset(ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    /**
     * Returns the first live entity of the type in the level, which is the one just summoned only
     * while no other of that type is alive.
     */
    private <T extends Entity> T summon(Class<T> type, String line) {
        game.run("summon " + line);
        return find(type);
    }

    private <T extends Entity> T find(Class<T> type) {
        for (Entity e : game.level().getAllEntities()) if (type.isInstance(e) && !e.isRemoved()) return type.cast(e);
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    void aPlayerHitHurtsAndAngersTheGoatMan() {
        game = Game.start();
        GoatManEntity goatMan = summon(GoatManEntity.class, "goat_man 3 64 0");
        List<String> out = game.run("attack " + goatMan.getId());
        assertTrue(out.contains("[particles] minecraft:angry_villager 3"), out::toString);
        assertTrue(goatMan.getHealth() < goatMan.getMaxHealth());
    }

    @Test
    void drownAndVoidHitsCountInWallAndFallOnlyMissAndTheSixthCountedHitSendsHimAway() {
        game = Game.start();
        GoatManEntity goatMan = summon(GoatManEntity.class, "goat_man 3 64 0");
        DamageSources hits = game.level().damageSources();
        // Of these nine hits only the drown and fellOutOfWorld ones count, five in all; each
        // returns false and health stays full, so the drown after the loop is the sixth counted
        // hit.
        for (DamageSource hit : List.of(hits.drown(), hits.inWall(), hits.fellOutOfWorld(), hits.fall(), hits.drown(),
                hits.inWall(), hits.drown(), hits.fall(), hits.fellOutOfWorld())) {
            assertFalse(goatMan.hurt(hit, 5.0F));
        }
        assertEquals(goatMan.getMaxHealth(), goatMan.getHealth());
        assertFalse(goatMan.isRemoved());
        goatMan.hurt(hits.drown(), 5.0F);
        // Being sent away removes him and sets both timers: 800 s × 20 ticks × 0.3 = 4800 and 600
        // s × 20 × 0.3 = 3600.
        assertTrue(goatMan.isRemoved());
        // Without a target: 30% of CAN_SPAWN_MIN (800 s) and RESET_NOISE_MIN (600 s), in ticks.
        assertEquals(4800, GoatMan.getTimer("minecraft:overworld", "spawn").getFirst());
        assertEquals(3600, GoatMan.getTimer("minecraft:overworld", "noise").getFirst());
    }

    @Test
    void theSixthCountedHitWithATargetTeleportsHimTowardItOntoTheGround() {
        game = Game.start();
        GoatManEntity goatMan = summon(GoatManEntity.class, "goat_man 40 64 0");
        goatMan.setTarget(game.player());
        // The vertical jitter starts the search in the air or inside the ground.
        for (int round = 0; round < 8; round++) {
            // Six counted hits make one move toward the target; eight rounds cover several random
            // landings.
            for (int i = 0; i < 6; i++) goatMan.hurt(game.level().damageSources().drown(), 1.0F);
            BlockPos feet = goatMan.blockPosition();
            assertFalse(game.level().getBlockState(feet).isSolid(), "inside a block at " + feet);
            assertTrue(game.level().getBlockState(feet.below()).isSolid(), "not on a block at " + feet);
        }
        assertFalse(goatMan.isRemoved());
        assertTrue(goatMan.distanceTo(game.player()) < 32);
        // With a target the spawn timer stays at 0, unlike the 4800 set when he is sent away
        // without one.
        assertEquals(0, GoatMan.getTimer("minecraft:overworld", "spawn").getFirst());
    }

    @Test
    void angerComesOnlyFromHitsAndBurnsCausedByAPlayer() {
        game = Game.start();
        Goat goat = summon(Goat.class, "goat 0 64 3");
        GoatManEntity goatMan = summon(GoatManEntity.class, "goat_man 3 64 0");
        DamageSources hits = game.level().damageSources();
        // A goat's attack and fire with no player behind it leave the anger bonus at 0.
        goatMan.hurt(hits.mobAttack(goat), 1.0F);
        goatMan.hurt(hits.onFire(), 1.0F);
        assertEquals(0.0, goatMan.getAngerKillBonus());
        // Past the hurt cooldown the player's hit lands and makes the player the last attacker.
        game.tick(20);
        game.run("attack " + goatMan.getId());
        goatMan.hurt(hits.onFire(), 1.0F);
        // With the player as last attacker the burn now counts as caused by a player, and the
        // bonus reaches 0.2.
        assertEquals(0.2, goatMan.getAngerKillBonus(), 1e-9);
    }

    @Test
    void aPlayerHitOnAWatchingGoatIsCancelledAndBringsTheGoatMan() {
        // Watch events are made frequent at night and certain to bring the goat man when hit;
        // charger and omen goats are off so no other goat or silencing gets in the way.
        ServerConfig.EVENT_WATCH_FREQUENCY.set(1.0);
        ServerConfig.EVENT_NIGHT_FREQUENCY_MULTIPLIER.set(10.0);
        ServerConfig.EVENT_WATCH_GOATMAN_CHANCE.set(1.0);
        ServerConfig.EVENT_CHARGER_ENABLED.set(false);
        ServerConfig.OMEN_GOAT_ENABLED.set(false);
        game = Game.start();
        game.run("time set night");
        Goat goat = summon(Goat.class, "goat 0 64 5");
        // A watching goat is made silent; the charger event, the other one that does so, is off.
        for (int i = 0; i < 2000 && !goat.isSilent(); i++) game.tick(1);
        // The attack is reported as no hit, the goat keeps full health and is removed, and find
        // fails unless a goat man now exists.
        assertTrue(game.run("attack " + goat.getId()).stream().anyMatch(l -> l.contains(": no hit")));
        assertEquals(goat.getMaxHealth(), goat.getHealth());
        assertTrue(goat.isRemoved());
        find(GoatManEntity.class);
    }
}
