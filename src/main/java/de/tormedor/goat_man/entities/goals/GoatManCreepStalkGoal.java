package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.entities.navigation.GoatManMoveControl;
import de.tormedor.goat_man.util.Utils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_11;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1352;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_5134;
import net.minecraft.class_9;

public class GoatManCreepStalkGoal extends class_1352 {
    private final GoatManEntity goatMan;
    private final double triggerDistance;
    private final double maxDistance;
    private class_1309 target;

    /**
     * Fixed UUID so the slow can be found and removed by id, whichever modifier instance was
     * added.
     */
    public static final UUID CREEP_SLOW_UUID = UUID.fromString("b7e3c1a4-9f22-4d6e-8a11-2c5f0e7d9a33");
    private class_1322 creepSlowModifier;
    private static final double BYSTANDER_PROXIMITY = 12.0;

    public GoatManCreepStalkGoal(final GoatManEntity goatMan, final double triggerDistance, final double maxDistance) {
        this.goatMan = goatMan;
        this.triggerDistance = triggerDistance;
        this.maxDistance = maxDistance;
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!goatMan.creepStalkMode) {
            return false;
        }

        // Creep stalking only runs while nothing else has claimed the mob; fleeing or a FLEE roll
        // always wins.
        if (goatMan.method_6510() || goatMan.isFleeing) {
            return false;
        }

        if (goatMan.currentRoll == Roll.FLEE) {
            return false;
        }

        final class_1309 candidate = goatMan.method_37908().method_18460(goatMan, maxDistance);
        if (!Utils.isValidTarget(candidate)) {
            return false;
        }

        target = candidate;
        return true;
    }

    @Override
    public boolean method_6266() {
        if (!goatMan.creepStalkMode) {
            return false;
        }

        if (goatMan.method_6510() || goatMan.isFleeing || goatMan.currentRoll == Roll.FLEE) {
            return false;
        }

        // The target is kept only while it stays valid and within maxDistance of the mob.
        return Utils.isValidTarget(target) && goatMan.method_5739(target) <= maxDistance;
    }

    @Override
    public void method_6269() {
        goatMan.method_5980(target);
        // Starting the stalk replaces any previous roll with STROLL.
        goatMan.currentRoll = Roll.STROLL;
        goatMan.creepStalkActive = true;

        applyCreepSlow();
    }

    private void applyCreepSlow() {
        final class_1324 speed = goatMan.method_5996(class_5134.field_23719);
        if (speed == null) {
            return;
        }

        final double fraction = ServerConfig.CREEP_STALK_SPEED.get().doubleValue();
        // The fraction becomes a negative modifier, e.g. 0.25 gives -0.75; 0.0 or less is clamped
        // to -0.97, so the slow never reaches -1.
        final double amount = Math.max(-0.97, fraction - 1.0);

        // Remove any existing modifier with this UUID first, so a repeated start never finds one
        // already present.
        speed.method_6200(CREEP_SLOW_UUID);
        creepSlowModifier = new class_1322(CREEP_SLOW_UUID, "Creep stalk slow", amount, class_1322.class_1323.field_6331);

        speed.method_26835(creepSlowModifier);
    }

    private void removeCreepSlow() {
        final class_1324 speed = goatMan.method_5996(class_5134.field_23719);
        if (speed != null) {
            speed.method_6200(CREEP_SLOW_UUID);
        }
    }

    @Override
    public void method_6270() {
        // Removal goes by UUID, so it is harmless when applyCreepSlow returned early and nothing
        // was added.
        removeCreepSlow();

        goatMan.creepStalkActive = false;
        target = null;
    }

    /** Tick this goal every game tick so the creeping steering stays responsive */
    @Override
    public boolean method_38846() {
        return true;
    }

    /**
     * Called at the start of each tick. Returns {@code true} if any other valid player witnesses
     * the creeping stalk. A bystander witnesses if it is looking at us and has line of sight to us,
     * or simply stands within {@link #BYSTANDER_PROXIMITY} of us. If so, every witness is given
     * 5 seconds of darkness and we exit creep mode and disappear.
     *
     * @return {@code true} if we disappeared because of a witness and the tick should be aborted
     */
    private boolean checkBystanders() {
        final List<class_1657> witnesses = new ArrayList<>();

        for (final class_1657 player : goatMan.method_37908().method_18456()) {
            // The stalked target never counts as a witness; it is handled by the spotted and
            // trigger checks.
            if (player == target || !Utils.isValidTarget(player)) {
                continue;
            }

            final boolean sawIt = goatMan.isLookingAtMe(player, true) && player.method_6057(goatMan);
            final boolean tooClose = goatMan.method_5739(player) <= BYSTANDER_PROXIMITY;

            if (sawIt || tooClose) {
                witnesses.add(player);
            }
        }

        if (witnesses.isEmpty()) {
            return false;
        }

        for (final class_1657 witness : witnesses) {
            witness.method_6092(new class_1293(class_1294.field_38092, Utils.secondsToTicks(5), 0, false, false));
        }

        goatMan.exitCreepMode();
        goatMan.disappear();

        return true;
    }

    @Override
    public void method_6268() {
        if (!Utils.isValidTarget(target)) {
            return;
        }

        // Witnesses are checked before anything else, so a mob that disappears does no further
        // steering this tick.
        if (checkBystanders()) {
            return;
        }

        // Still track the target with our gaze
        goatMan.method_5988().method_6226(target, 30.0F, 30.0F);

        // In water a timid mob stops here; a bold one paths straight at the target and still runs
        // the distance and spotted checks below.
        if (goatMan.isInOrOverWater()) {
            if (!goatMan.creepStalkWaterBold) {
                return;
            }

            goatMan.method_5942().method_6337(target.method_23317(), target.method_23318(), target.method_23321(), 1.0D);
        }

        final double dist = goatMan.method_5739(target);

        // Getting within triggerDistance ends the stalk regardless of where the target is looking.
        if (dist <= triggerDistance) {
            goatMan.exitCreepMode();
            goatMan.method_19540(true);
            goatMan.method_5980(target);
            goatMan.pickRoll(List.of(Roll.CHASE, Roll.CHASE, Roll.FLEE));
            return;
        }

        if (goatMan.isLookingAtMe(target, true)) {
            goatMan.exitCreepMode();
            goatMan.setSpotted(true);
            goatMan.method_5980(target);
            goatMan.pickRoll(List.of(Roll.FLEE, Roll.STARE, Roll.FLEE, Roll.STARE, Roll.CHASE));
            return;
        }

        // While inside the target's wide view a timid mob stops navigating and freezes, so it only
        // moves while unseen.
        if (!goatMan.creepStalkWaterBold && goatMan.isInViewWide(target)) {
            goatMan.method_5942().method_6340();
            ((GoatManMoveControl) goatMan.method_5962()).freeze();

            return;
        }

        if (goatMan.creepStalkWaterBold) {
            // Bold mode does not sneak up from behind the target
            return;
        }

        // Not looking at us -> get behind the target
        final class_243 approachPoint = behindTarget();
        goatMan.method_5942().method_6337(approachPoint.field_1352, approachPoint.field_1351, approachPoint.field_1350, 1.0D);

        // Steer toward the first node ahead on the navigation path that is far enough away.
        // Without a usable path, fall back to the approach point below.
        class_243 newHeading = null;
        final class_11 pathToGoal = goatMan.method_5942().method_6345();
        if (pathToGoal != null && !pathToGoal.method_46()) {
            // Node coordinates are block corners, so +0.5 aims at the centre; nodes within 0.5
            // blocks horizontally (0.25 squared) are skipped.
            for (int i = pathToGoal.method_39(); i < pathToGoal.method_38(); i++) {
                final class_9 node = pathToGoal.method_40(i);
                final double dx = node.field_40 + 0.5 - goatMan.method_23317();
                final double dz = node.field_38 + 0.5 - goatMan.method_23321();

                if (dx * dx + dz * dz > 0.25) {
                    newHeading = new class_243(dx, 0.0, dz);
                    break;
                }
            }
        }

        if (newHeading == null) {
            // No usable path -> head straight for the approach point
            newHeading = new class_243(approachPoint.field_1352 - goatMan.method_23317(), 0.0, approachPoint.field_1350 - goatMan.method_23321());
        }

        // Only update the heading if it has a meaningful length
        if (newHeading.method_1027() > 0.0001) {
            goatMan.creepHeading = newHeading.method_1029();
        }

        // Open barriers along our line of travel
        goatMan.openBarriersAhead();
    }

    private class_243 behindTarget() {
        // Points 3 blocks opposite the look vector, e.g. target at x=10 looking along +x gives
        // x=7; looking up or down shortens the horizontal offset.
        final class_243 look = target.method_5720();
        final double behindX = target.method_23317() - look.field_1352 * 3.0;
        final double behindZ = target.method_23321() - look.field_1350 * 3.0;

        return new class_243(behindX, target.method_23318(), behindZ);
    }
}
