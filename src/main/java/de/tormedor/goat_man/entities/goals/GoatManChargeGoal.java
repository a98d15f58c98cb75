package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.BlockBreakManager;
import de.tormedor.goat_man.util.Utils;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

/**
 * Starts when the target is between CHARGE_MIN_RANGE and CHARGE_MAX_RANGE, or at any distance for
 * a player blocking with a shield when CHARGE_SHIELD_RUSH is on. He pauses CHARGE_WINDUP_TICKS
 * facing the target, then rushes along that line for CHARGE_DURATION ticks at CHARGE_SPEED. Each
 * living entity within CHARGE_DAMAGE_RADIUS of him, or of the point CHARGE_FORWARD_REACH ahead,
 * is hit once per charge; a wall ends the charge.
 */
public class GoatManChargeGoal extends class_1352 {
    private final GoatManEntity goatMan;
    private final Set<class_1309> hitEntities = new HashSet<>();
    private class_243 direction = class_243.field_1353;
    private int windupTicks;
    private int chargeTicks;
    private long nextChargeTime;

    public GoatManChargeGoal(final GoatManEntity goatMan) {
        this.goatMan = goatMan;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!ServerConfig.CAN_CHARGE.get() || goatMan.isFleeing || goatMan.stunnedTicks > 0) {
            return false;
        }

        if (goatMan.method_37908().method_8510() < nextChargeTime) {
            return false;
        }

        final class_1309 target = goatMan.method_5968();
        if (!Utils.isValidTarget(target)) {
            return false;
        }

        if (!ServerConfig.CHARGE_ON_MOBS.get() && !(target instanceof class_1657)) {
            return false;
        }

        // As with the leap, a player is only charged during a chase.
        if (target instanceof class_1657 player) {
            if (goatMan.currentRoll != Roll.CHASE) {
                return false;
            }

            if (ServerConfig.CHARGE_SHIELD_RUSH.get() && player.method_6039()) {
                return true;
            }
        }

        final double dist = goatMan.method_5739(target);
        return dist >= ServerConfig.CHARGE_MIN_RANGE.get() && dist <= ServerConfig.CHARGE_MAX_RANGE.get();
    }

    @Override
    public boolean method_6266() {
        return (windupTicks > 0 || chargeTicks > 0) && goatMan.stunnedTicks <= 0 && !goatMan.isFleeing
                && Utils.isValidTarget(goatMan.method_5968());
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6269() {
        hitEntities.clear();
        windupTicks = ServerConfig.CHARGE_WINDUP_TICKS.get();
        chargeTicks = ServerConfig.CHARGE_DURATION.get();
        goatMan.method_5942().method_6340();
        aimAtTarget();
    }

    @Override
    public void method_6270() {
        windupTicks = 0;
        chargeTicks = 0;
        goatMan.method_5942().method_6340();

        // Cooldown in seconds within [MIN, MAX]; Math.max keeps the bound positive if MAX < MIN.
        final int minTicks = ServerConfig.CHARGE_COOLDOWN_MIN.get() * 20;
        final int maxTicks = ServerConfig.CHARGE_COOLDOWN_MAX.get() * 20;
        nextChargeTime = goatMan.method_37908().method_8510() + minTicks
                + goatMan.method_6051().method_43048(Math.max(1, maxTicks - minTicks + 1));
    }

    @Override
    public void method_6268() {
        if (windupTicks > 0) {
            windupTicks--;
            aimAtTarget();
            goatMan.method_18800(0.0, goatMan.method_18798().field_1351, 0.0);
            // Wanting his own spot holds him still through the pause.
            goatMan.method_5962().method_6239(goatMan.method_23317(), goatMan.method_23318(), goatMan.method_23321(), 0.0);
            return;
        }

        chargeTicks--;

        // A wanted position 4 blocks ahead keeps the move control at full speed along the line.
        final class_243 ahead = goatMan.method_19538().method_1019(direction.method_1021(4.0));
        goatMan.method_5962().method_6239(ahead.field_1352, goatMan.method_23318(), ahead.field_1350, ServerConfig.CHARGE_SPEED.get());

        hitEntitiesInReach();

        if (goatMan.field_5976) {
            breakWall();
            chargeTicks = 0;
        }
    }

    private void aimAtTarget() {
        final class_1309 target = goatMan.method_5968();
        if (target == null) {
            return;
        }

        goatMan.method_5988().method_6226(target, 30.0F, 30.0F);
        final class_243 toTarget = new class_243(target.method_23317() - goatMan.method_23317(), 0.0, target.method_23321() - goatMan.method_23321());
        if (toTarget.method_1027() > 1.0E-4) {
            direction = toTarget.method_1029();
            // His body turns along the line too; the move control turns at most 90 degrees a tick,
            // so a body facing away would start the rush sideways.
            goatMan.method_36456((float) (class_3532.method_15349(direction.field_1350, direction.field_1352) * (180.0 / Math.PI)) - 90.0F);
        }
    }

    private void hitEntitiesInReach() {
        final double radius = ServerConfig.CHARGE_DAMAGE_RADIUS.get();
        final double reach = ServerConfig.CHARGE_FORWARD_REACH.get();
        final class_243 reachPoint = goatMan.method_19538().method_1019(direction.method_1021(reach));

        for (final class_1309 entity : goatMan.method_37908().method_8390(class_1309.class, goatMan.method_5829().method_1014(radius + reach),
                e -> e != goatMan && e.method_5805() && !hitEntities.contains(e))) {
            if (goatMan.method_5739(entity) > radius && entity.method_19538().method_1022(reachPoint) > radius) {
                continue;
            }

            hitEntities.add(entity);

            // A blocking shield loses the shield and stuns him, which ends the charge without
            // damage.
            goatMan.tryDisableShield(entity);
            if (goatMan.stunnedTicks > 0) {
                chargeTicks = 0;
                return;
            }

            goatMan.doHurtTarget(entity);
            goatMan.applyLeapEffects(entity);
            breakAround(entity.method_24515(), ServerConfig.CHARGE_IMPACT_RADIUS.get());
        }
    }

    /**
     * Up to CHARGE_BREAK_BLOCKS non-air blocks in the column ahead, from the feet up, each get one
     * BlockBreakManager hit.
     */
    private void breakWall() {
        if (!ServerConfig.BREAK_BLOCK.get() || !(goatMan.method_37908() instanceof class_3218 level)) {
            return;
        }

        final class_2338 ahead = class_2338.method_49637(goatMan.method_23317() + direction.field_1352, goatMan.method_23318(), goatMan.method_23321() + direction.field_1350);
        int budget = ServerConfig.CHARGE_BREAK_BLOCKS.get();

        for (int dy = 0; dy < 4 && budget > 0; dy++) {
            final class_2338 pos = ahead.method_10086(dy);
            if (level.method_8320(pos).method_26215()) {
                continue;
            }

            BlockBreakManager.hit(level, pos, goatMan, ServerConfig.DROP_BLOCK.get());
            budget--;
        }
    }

    /**
     * One BlockBreakManager hit on every block from the feet to 2 above, within radius of a hit
     * entity. A radius of 0 breaks nothing.
     */
    private void breakAround(final class_2338 center, final int radius) {
        if (radius <= 0 || !ServerConfig.BREAK_BLOCK.get() || !(goatMan.method_37908() instanceof class_3218 level)) {
            return;
        }

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockBreakManager.hit(level, center.method_10069(dx, dy, dz), goatMan, ServerConfig.DROP_BLOCK.get());
                }
            }
        }
    }
}
