/*
 * Drives goat men through a live Game and checks the AI's choices: target rolls, chasing, creep
 * stalking, staring, fleeing, charging, leaping, block and crop griefing, herd summoning, villager
 * picking, fire and leaving. Each test gets a fresh Game through restart, summons goat men at
 * fixed offsets from the player, sometimes forces currentRoll or the target, then ticks and
 * asserts on rolls, targets, positions and blocks. Config changes go through set, which queues a
 * reset so the after-each hook restores every changed value. The before-each hook turns surface
 * creep stalking off so it only happens in the tests that turn it back on.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.entities.goals.Roll;
import de.tormedor.goat_man.util.Utils;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BehaviourTest {
    /**
     * JUnit makes a new instance per test method by default, so this list starts empty in each
     * test; a value set twice is queued twice, which still ends at its default.
     */
    private final List<Runnable> resets = new ArrayList<>();
    private Game game;
    private ServerPlayer player;

    @BeforeEach
    void start() {
        // The creep stalk chance is set after the Game starts, so only its first ticks run with
        // the default.
        restart();
        set(ServerConfig.CREEP_STALK_CHANCE_SURFACE, 0.0);
    }

    @AfterEach
    void reset() {
        resets.forEach(Runnable::run);
    }

    private void restart() {
        game = Game.start();
        player = game.player();
    }

    private <T> void set(ModConfigSpec.ConfigValue<T> value, T newValue) {
        // The reset is queued before the change, so the value is restored even if set throws after
        // changing it.
        resets.add(() -> value.set(value.getDefault()));
        value.set(newValue);
    }

    private int spawn(String what) {
        for (String line : game.run("summon " + what)) {
            // The first line containing " id " gives the entity id, e.g. "... id 17 ..." gives 17.
            if (line.contains(" id ")) return Integer.parseInt(line.replaceAll(".* id (\\d+) .*", "$1"));
        }
        // Fails with the summoned text when no line carries an id.
        throw new AssertionError(what);
    }

    private GoatManEntity summon(String xyz) {
        // The cast holds because the summoned entity is a goat man.
        return (GoatManEntity) game.level().getEntity(spawn("goat_man " + xyz));
    }

    private List<String> tick(int n) {
        return game.run("tick " + n);
    }

    // The player's hit makes the hurt-by goal hold the target, so no other target goal rerolls
    // (a hit before his first tick would go unseen).
    private void chase(GoatManEntity goatMan) {
        tick(1);
        // Forcing CHASE makes the hit below start a chase rather than a roll.
        goatMan.currentRoll = Roll.CHASE;
        game.run("attack " + goatMan.getId());
    }

    @Test
    void chasesTheHitPlayerWithMusicAndLeavesWhenTheChaseTimeIsUp() {
        set(ServerConfig.TIME_UNTIL_LEAVE_CHASE, 2);
        GoatManEntity goatMan = summon("11 64 0");
        chase(goatMan);
        assertTrue(tick(1).contains("[packet] goat_man:music"));
        tick(20);
        assertTrue(player.getHealth() < 20.0F, "the chase reached the player");
        assertFalse(goatMan.isRemoved());
        List<String> out = tick(30);
        assertTrue(goatMan.isRemoved());
        // A second music packet goes out as he leaves, which stops the music.
        assertTrue(out.contains("[packet] goat_man:music"), "the music stops");
    }

    @Test
    void targetGoalsRollForTheirOwnChoices() {
        // Six blocks away on x, and forty ahead on z where the player looks at yaw 0.
        GoatManEntity near = summon("6 64 0");
        GoatManEntity ahead = summon("0 64 40");
        tick(2);
        assertSame(player, near.getTarget());
        assertTrue(near.isAggressive());
        // Only CHASE or FLEE for the near one, and anything but STROLL for the far one, each from
        // its own goal's roll.
        assertTrue(Set.of(Roll.CHASE, Roll.FLEE).contains(near.currentRoll));
        assertSame(player, ahead.getTarget());
        assertNotEquals(Roll.STROLL, ahead.currentRoll);
    }

    @Test
    void creepStalkerSneaksUpUnseenFreezesWhenSeenAndHandsOffWhenLookedAt() {
        set(ServerConfig.CREEP_STALK_CHANCE_SURFACE, 1.0);
        // Twelve blocks behind a player facing positive z, so he starts unseen.
        GoatManEntity goatMan = summon("0 64 -12");
        tick(20);
        assertTrue(goatMan.creepStalkActive);
        assertSame(player, goatMan.getTarget());
        assertFalse(goatMan.isAggressive(), "no chase roll inside 10 blocks while creeping");
        double distance = goatMan.distanceTo(player);
        // In 20 ticks he closes from 12 blocks to between 6 and 11.
        assertTrue(distance < 11.0 && distance > 6.0, "creeps at CREEP_STALK_SPEED: " + distance);
        // Yaw 135 turns the player partly back toward negative z, far enough to see him but not
        // face him.
        player.setYRot(135.0F);
        tick(5);
        double x = goatMan.getX(), z = goatMan.getZ();
        tick(10);
        // Unchanged within 0.001 over 10 ticks: he freezes while seen.
        assertEquals(x, goatMan.getX(), 1.0E-3);
        assertEquals(z, goatMan.getZ(), 1.0E-3);
        // Yaw 180 faces negative z straight at him; being looked at ends creep stalk mode and
        // hands him to a non-stroll roll.
        player.setYRot(180.0F);
        tick(2);
        assertFalse(goatMan.creepStalkMode);
        assertNotEquals(Roll.STROLL, goatMan.currentRoll);
    }

    @Test
    void starerStandsWhenWatchedWalksUpUnseenAndRerollsWhenHit() {
        GoatManEntity goatMan = summon("12 64 28");
        goatMan.currentRoll = Roll.STARE;
        goatMan.setTarget(player);
        assertTrue(tick(10).contains("[packet] goat_man:music"));
        // He stays on his spawn block's centre, 12.5 by 28.5, while the player at yaw 0 looks his
        // way.
        assertEquals(12.5, goatMan.getX(), 0.05);
        assertEquals(28.5, goatMan.getZ(), 0.05);
        player.setYRot(180.0F);
        tick(10);
        // He starts about 30.5 blocks away; after the player turns away he walks up past 29.
        assertTrue(goatMan.distanceTo(player) < 29.0);
        game.run("attack " + goatMan.getId());
        tick(2);
        assertTrue(Set.of(Roll.CHASE, Roll.FLEE).contains(goatMan.currentRoll));
    }

    @Test
    void fleerRunsAndDisappearsAndAStarerFleesFromAWolfOrWhenInvisibleFromANearPlayer() {
        // Three blocks from a wolf, so the starer flees it and targets the wolf.
        GoatManEntity starer = summon("-30 64 0");
        starer.currentRoll = Roll.STARE;
        game.run("summon wolf -33 64 0");
        // Six blocks from the player and invisible, so this starer flees from the player.
        GoatManEntity invisible = summon("0 64 -6");
        invisible.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 400));
        invisible.currentRoll = Roll.STARE;
        GoatManEntity fleer = summon("14 64 0");
        fleer.currentRoll = Roll.FLEE;
        fleer.setTarget(player);
        tick(20);
        assertEquals(Roll.FLEE, starer.currentRoll);
        assertInstanceOf(Wolf.class, starer.getTarget());
        assertEquals(Roll.FLEE, invisible.currentRoll);
        assertSame(player, invisible.getTarget());
        assertTrue(fleer.isFleeing);
        // The fleer starts 14 blocks off and is past 18 within 20 ticks; 200 ticks after the start
        // he is gone.
        assertTrue(fleer.distanceTo(player) > 18.0);
        tick(180);
        assertTrue(fleer.isRemoved());
    }

    @Test
    void chargeHitsWithEffectsOnlyWhenEnabledAndRushesARaisedShield() {
        GoatManEntity charger = summon("11 64 0");
        chase(charger);
        tick(15);
        // With default config the charge lands within 15 ticks and blinds.
        assertTrue(player.hasEffect(MobEffects.BLINDNESS));

        restart();
        set(ServerConfig.CAN_CHARGE, false);
        set(ServerConfig.CAN_LEAP, false);
        chase(summon("11 64 0"));
        tick(30);
        assertTrue(player.getHealth() < 20.0F);
        assertFalse(player.hasEffect(MobEffects.BLINDNESS));

        restart();
        set(ServerConfig.CAN_CHARGE, true);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHIELD));
        player.startUsingItem(InteractionHand.MAIN_HAND);
        GoatManEntity rusher = summon("20 64 0");
        chase(rusher);
        tick(12);
        // The rush breaks the shield out of the hand and stuns him instead of landing the blinding
        // hit.
        assertTrue(player.getMainHandItem().isEmpty());
        assertTrue(rusher.stunnedTicks > 0);
        assertFalse(player.hasEffect(MobEffects.BLINDNESS));
        assertEquals(0.2, rusher.getAngerKillBonus(), 1.0E-9, "the hit and the broken shield stack anger");
    }

    private boolean pouncesWithin(GoatManEntity goatMan, int ticks) {
        // ORing each tick counts a pounce that starts and ends inside the window.
        boolean pounced = false;
        for (int i = 0; i < ticks; i++) {
            game.tick(1);
            pounced |= goatMan.isPouncing();
        }
        return pounced;
    }

    @Test
    void leapsOnlyAtATargetOnAnotherLevel() {
        set(ServerConfig.CAN_CHARGE, false);
        GoatManEntity flat = summon("12 64 0");
        chase(flat);
        // On the same level as the target, no pounce within 10 ticks.
        assertFalse(pouncesWithin(flat, 10));

        restart();
        // Two stones lift the player to y 66, a level above the goat man at 64.
        game.run("setblock 0 64 0 minecraft:stone");
        game.run("setblock 0 65 0 minecraft:stone");
        game.run("tp 0 66 0");
        GoatManEntity leaper = summon("12 64 0");
        chase(leaper);
        assertTrue(pouncesWithin(leaper, 10));
    }

    @Test
    void aVerticalLeapBreaksTheBlocksAroundOnlyWithBreakBlock() {
        for (boolean breakBlock : new boolean[] {true, false}) {
            restart();
            set(ServerConfig.CAN_CHARGE, false);
            set(ServerConfig.BREAK_BLOCK, breakBlock);
            // A three-high stone pillar next to him, with the player put on top of it below.
            for (int y = 64; y <= 66; y++) game.run("setblock 11 " + y + " 0 minecraft:stone");
            GoatManEntity goatMan = summon("12 64 0");
            chase(goatMan);
            game.run("tp 11 67 0");
            assertTrue(pouncesWithin(goatMan, 20));
            // The middle stone at y 65 is gone only when BREAK_BLOCK is on.
            assertEquals(breakBlock, game.level().getBlockState(new BlockPos(11, 65, 0)).isAir());
        }
    }

    @Test
    void breaksAPaneInHisWayOnlyWithMobGriefing() {
        for (boolean griefing : new boolean[] {true, false}) {
            restart();
            set(ServerConfig.CAN_CHARGE, false);
            game.run("gamerule mobGriefing " + griefing);
            // A wall three wide and two high at x 4, between the goat man at 11 and the player.
            for (int z = -1; z <= 1; z++) {
                game.run("setblock 4 64 " + z + " minecraft:glass_pane");
                game.run("setblock 4 65 " + z + " minecraft:glass_pane");
            }
            chase(summon("11 64 0"));
            tick(40);
            assertEquals(griefing, game.level().getBlockState(new BlockPos(4, 64, 0)).isAir());
        }
    }

    @Test
    void eatsCropsOnlyWithMobGriefing() {
        for (boolean griefing : new boolean[] {true, false}) {
            restart();
            game.run("gamerule mobGriefing " + griefing);
            game.run("setblock 20 64 0 minecraft:wheat");
            game.run("setblock 21 64 0 minecraft:wheat");
            summon("20 64 0");
            tick(10);
            // The wheat at x 21, beside his spawn block, is gone only with mobGriefing on.
            assertEquals(griefing, game.level().getBlockState(new BlockPos(21, 64, 0)).isAir());
        }
    }

    @Test
    void anInvisibleTargetIsRevealedOrLetGoPerTargetInvisible() {
        for (boolean reveal : new boolean[] {true, false}) {
            restart();
            set(ServerConfig.TARGET_INVISIBLE, reveal);
            player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 600));
            GoatManEntity goatMan = summon("20 64 0");
            // As when one target goal takes the player and another takes him again the next tick.
            for (int i = 0; i < 2; i++) {
                goatMan.setTarget(player);
                tick(1);
            }
            // Revealing removes the invisibility and keeps the target; otherwise the target is
            // dropped and the player stays invisible.
            assertEquals(reveal, !player.isInvisible());
            assertEquals(reveal, goatMan.getTarget() == player);
        }
        // Let go in the tick a charge starts on him, the charge stops before the rush.
        GoatManEntity charger = summon("0 64 8");
        charger.currentRoll = Roll.CHASE;
        charger.setTarget(player);
        tick(30);
        // The charge is dropped with the target, so 30 ticks later health is still the full 20.
        assertEquals(20.0F, player.getHealth());
    }

    private int goatsNear(GoatManEntity goatMan) {
        // Only goats carrying the goat_man_spawned persistent key count, so other goats in the 64
        // block box are not counted.
        return game.level().getEntitiesOfClass(Goat.class, goatMan.getBoundingBox().inflate(64.0),
                goat -> Utils.getPersistentData(goat).contains("goat_man_spawned")).size();
    }

    @Test
    void summonsAHerdOnlyUnseenThenWaitsForTheCooldown() {
        set(ServerConfig.SUMMON_HERD_CHANCE, 400.0); // chance / 400 per check: every check passes
        GoatManEntity goatMan = summon("20 64 0");
        tick(4);
        // With the player 20 blocks away seeing him, no herd comes even though every check passes.
        assertEquals(0, goatsNear(goatMan), "the player sees him");
        game.run("tp 100 64 0");
        tick(2);
        int herd = goatsNear(goatMan);
        // Once the player is teleported 100 blocks off, one herd within the configured size range
        // appears.
        assertTrue(herd >= ServerConfig.SUMMON_HERD_SIZE_MIN.get() && herd <= ServerConfig.SUMMON_HERD_SIZE_MAX.get());
        tick(20);
        // The count is unchanged 20 ticks later, since the cooldown blocks a second herd.
        assertEquals(herd, goatsNear(goatMan), "cooldown");
    }

    @Test
    void picksOffAVillagerOnlyWhenItIsAlone() {
        GoatManEntity goatMan = summon("20 64 0");
        spawn("villager 34 64 0");
        int other = spawn("villager 35 64 0");
        tick(4);
        // Villagers at 34 and 35 stand together, so neither is taken.
        assertNull(goatMan.getTarget());
        game.level().getEntity(other).discard();
        tick(4);
        // With the one at 35 gone, the lone villager at 34.5 becomes his target.
        assertEquals(34.5, goatMan.getTarget().getX(), 1.0E-6);
    }

    @Test
    void fireTurnsAnIdleOrChasingGoatManToFlight() {
        GoatManEntity goatMan = summon("20 64 0");
        goatMan.currentRoll = Roll.CHASE;
        goatMan.setTarget(player);
        tick(2);
        assertTrue(goatMan.isAggressive());
        // Fire during a chase turns the roll to FLEE within 2 ticks.
        goatMan.setSecondsOnFire(5);
        tick(2);
        assertEquals(Roll.FLEE, goatMan.currentRoll);
        assertTrue(goatMan.isFleeing);
        restart();
        set(ServerConfig.CREEP_STALK_CHANCE_SURFACE, 1.0);
        // Twenty blocks behind the player with creep stalking forced, so he is idle, not
        // aggressive.
        GoatManEntity idle = summon("0 64 -20");
        tick(20);
        assertFalse(idle.isAggressive());
        idle.setSecondsOnFire(5);
        tick(2);
        assertTrue(idle.isFleeing);
        // Turned round, he runs away at once, not on along the creep stalk's path to the player.
        for (int i = 0; i < 10; i++) {
            double before = idle.distanceTo(player);
            tick(1);
            // The distance must grow every one of these 10 ticks.
            assertTrue(idle.distanceTo(player) > before, idle.position()::toString);
        }
    }

    @Test
    void leavesWhenTheTimeIsUpUnlessAPlayerIsHisTarget() {
        set(ServerConfig.TIME_UNTIL_LEAVE, 1);
        GoatManEntity idle = summon("20 64 0");
        GoatManEntity hunter = summon("-20 64 0");
        hunter.setTarget(player);
        assertTrue(tick(25).contains("[client sound] play goat_man:disappear (volume 3.0)"));
        assertTrue(idle.isRemoved());
        assertFalse(hunter.isRemoved());
    }
}
