/*
 * Checks that a goat man's lethal hit can become an abduction instead of a death: a blackout
 * packet goes out, the player stays alive at 5 health, invulnerable and moved away, his items go
 * into a stash chest, and blindness and weakness follow until he is released. The helpers drive a
 * Game through text commands and pick entity ids and chest coordinates out of the printed lines.
 * ServerConfig values are static and outlive each Game, so the after-each hook puts every spec
 * entry back to its default.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec;
import de.tormedor.goat_man.util.Utils;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbductionTest {
    /**
     * Printed when the blackout packet is sent; its presence is how the tests tell an abduction
     * from an ordinary hit.
     */
    private static final String BLACKOUT = "[packet] goat_man:blackout";

    @AfterEach
    void reset() {
        ServerConfig.SPEC.getEntries().forEach(AbductionTest::reset);
    }

    /**
     * The type parameter ties set's argument to the same entry's getDefault, so each entry can be
     * reset through one method reference.
     */
    private static <T> void reset(ModConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    // A new goat man's hit on the player; returns what was printed.
    private static List<String> goatManHit(Game g, int amount) {
        String summoned = g.run("summon goat_man 3 64 3").stream().filter(l -> l.contains("summoned")).findFirst().orElseThrow();
        // The regex keeps the digits after " id " as the attacker, so a line "... id 42 ..." with
        // amount 30 runs "hurt 30 42".
        return g.run("hurt " + amount + " " + summoned.replaceAll(".* id (\\d+) .*", "$1"));
    }

    // The stash chest's "x y z" from the debug chat line.
    private static String chest(List<String> out) {
        // The line is only printed with ABDUCTION_DEBUG_CHEST_LOCATION on; "Stash chest placed at
        // [12, 64, -7]" becomes "12 64 -7", ready for a use command.
        return out.stream().filter(l -> l.contains("Stash chest placed at")).findFirst().orElseThrow().replaceAll(".*\\[(-?\\d+), (-?\\d+), (-?\\d+)]", "$1 $2 $3");
    }

    private static boolean primesTnt(Game g, String chest) {
        // The chest counts as trapped when any line printed on opening it starts with the TNT
        // primed sound.
        return g.run("use " + chest).stream().anyMatch(l -> l.startsWith("[sound] minecraft:entity.tnt.primed"));
    }

    @Test
    void lethalGoatManHitAbductsBlacksOutAndReleases() {
        // Set before Game.start so the chest line is printed for chest().
        ServerConfig.ABDUCTION_DEBUG_CHEST_LOCATION.set(true);
        Game g = Game.start();
        ServerPlayer p = g.player();
        g.run("give diamond 3");
        g.run("time set night");
        List<String> out = goatManHit(g, 30);
        assertTrue(out.contains(BLACKOUT), out::toString);
        // A 30 damage hit on 20 health would kill, yet he is left alive at exactly 5.
        assertTrue(p.isAlive() && p.getHealth() == 5.0F && p.isInvulnerable());
        assertTrue(p.position().distanceTo(new Vec3(0.5, 64, 0.5)) > 19, p.position()::toString);
        // Slot 0 held the three diamonds given above; the next line finds them in the chest.
        assertTrue(p.getInventory().items.get(0).isEmpty());
        assertTrue(g.run("use " + chest(out)).contains("[host] chest contents: 0: 3 minecraft:diamond"));
        assertTrue(g.run("tick 20").contains("[draw] fill 0 0 427 240 color #ff000000"));
        g.tick(180);
        // At 200 ticks the aftermath effects are on and invulnerability still holds; by 300 the
        // overlay and the invulnerability are both gone.
        assertTrue(p.hasEffect(MobEffects.BLINDNESS) && p.hasEffect(MobEffects.WEAKNESS) && p.isInvulnerable());
        assertFalse(g.run("tick 100").stream().anyMatch(l -> l.startsWith("[draw]")));
        assertFalse(p.isInvulnerable());
    }

    @Test
    void onlyALethalGoatManHitWithAbductionOnIsCaught() {
        Game g = Game.start();
        assertFalse(goatManHit(g, 5).contains(BLACKOUT));
        // 5 damage is not lethal: 20 - 5 leaves 15 and no blackout.
        assertEquals(15.0F, g.player().getHealth());
        g.tick(20);
        // A hurt with no goat man id kills without any blackout.
        assertFalse(g.run("hurt 30").contains(BLACKOUT));
        assertTrue(g.player().isDeadOrDying());
        // A fresh Game, since the player above is dead; with abduction off the same lethal goat
        // man hit kills.
        g = Game.start();
        ServerConfig.ABDUCTION_ENABLED.set(false);
        assertFalse(goatManHit(g, 30).contains(BLACKOUT));
        assertTrue(g.player().isDeadOrDying());
    }

    @Test
    void strikesEscalateFromCuriosityToPlayToBored() {
        // Each abduction raises a strike: the first keeps the armour and stashes the shield
        // without TNT, the second takes the chestplate and primes TNT, the third primes TNT even
        // with the strike-two chance at 0, and the fourth, with bored abduction at 0, kills.
        ServerConfig.ABDUCTION_DEBUG_CHEST_LOCATION.set(true);
        ServerConfig.ABDUCTION_STRIKE2_TNT_CHANCE.set(1.0);
        ServerConfig.ABDUCTION_BORED_ABDUCT_CHANCE.set(1.0);
        Game g = Game.start();
        ServerPlayer p = g.player();
        p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        g.run("give shield");
        String first = chest(goatManHit(g, 30));
        assertFalse(p.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertTrue(g.run("use " + first).contains("[host] chest contents: 0: 1 minecraft:shield (damage 117/336)"));
        assertFalse(primesTnt(g, first));
        // 300 ticks is what the first test needed for release, so each strike starts from a
        // released player.
        g.tick(300);
        g.run("give wheat");
        String second = chest(goatManHit(g, 30));
        assertTrue(p.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertTrue(primesTnt(g, second));
        g.tick(400);
        ServerConfig.ABDUCTION_STRIKE2_TNT_CHANCE.set(0.0);
        g.run("give wheat");
        assertTrue(primesTnt(g, chest(goatManHit(g, 30))));
        g.tick(500);
        ServerConfig.ABDUCTION_BORED_ABDUCT_CHANCE.set(0.0);
        // The kill chance is capped at 0.9; seed 0 draws 0.73 first.
        GoatMan.RANDOM.setSeed(0);
        assertFalse(goatManHit(g, 30).contains(BLACKOUT));
        assertTrue(p.isDeadOrDying());
        // The fatal hit resets the strike counter in persistent data to 0.
        assertEquals(0, Utils.getPersistentData(p).getInt("goat_man_abduction_strikes"));
    }

    @Test
    void hooksMobGriefingRespawnStopAndDecay() {
        Game g = Game.start();
        g.run("give diamond");
        // With mobGriefing off the abduction still happens, but slot 0 keeps its diamond.
        g.run("gamerule mobGriefing false");
        assertTrue(goatManHit(g, 30).contains(BLACKOUT));
        assertFalse(g.player().getInventory().items.get(0).isEmpty());
        // Dying and respawning during the aftermath leaves no weakness 300 ticks later.
        g.player().hurt(g.player().damageSources().fellOutOfWorld(), 100);
        g.run("respawn");
        g.tick(300);
        assertFalse(g.player().hasEffect(MobEffects.WEAKNESS));

        g = Game.start();
        ServerPlayer p = g.player();
        goatManHit(g, 30);
        // Once the Game is stopped, ticks apply no more of the aftermath: he stays invulnerable
        // and gets no weakness.
        g.stop();
        g.tick(300);
        assertTrue(p.isInvulnerable() && !p.hasEffect(MobEffects.WEAKNESS));

        g = Game.start();
        Utils.getPersistentData(g.player()).putInt("goat_man_abduction_strikes", 2);
        // Eight days of 24000 ticks before tick 0; within 1200 ticks the count decays from 2 to 1.
        Utils.getPersistentData(g.player()).putLong("goat_man_abduction_last_interaction", -8 * 24000);
        g.tick(1200);
        assertEquals(1, Utils.getPersistentData(g.player()).getInt("goat_man_abduction_strikes"));
    }
}
