/*
 * Ground navigation that adds a fallback "direct target": every path request records its goal
 * block, and once the parent's tick leaves the goat man idle, method_6360 steers the move control
 * straight at that block. Steering continues until the block is within reach, pleaseStopMoving is
 * set, or the goat man has barely moved for more than 40 ticks. Paths are built with
 * GoatManNodeEvaluator, water destinations get their own check, the parent's method_6341 check is
 * skipped while climbing, and high targets are redirected to a nearby climbable spot.
 */
package de.tormedor.goat_man.entities.navigation;

import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.class_11;
import net.minecraft.class_1297;
import net.minecraft.class_13;
import net.minecraft.class_1409;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.jetbrains.annotations.Nullable;

public class GoatManNavigation extends class_1409 {
    /**
     * Count of ticks without measurable movement, about two seconds at 20 ticks per second, after
     * which direct steering gives up.
     */
    private static final int DIRECT_STUCK_TICKS = 40;
    private final GoatManEntity goatMan;
    /**
     * Block that direct steering aims at; null means none.
     */
    @Nullable
    private class_2338 directTarget;
    /**
     * Position recorded on the last tick the goat man moved, used to count stuck ticks.
     */
    private class_243 lastDirectPos = class_243.field_1353;
    private int directStuckTicks;

    public GoatManNavigation(final GoatManEntity goatMan, final class_1937 level) {
        super(goatMan, level);
        this.goatMan = goatMan;
    }

    @Override
    protected class_13 method_6336(final int maxVisitedNodes) {
        field_6678 = new GoatManNodeEvaluator();
        field_6678.method_15(true);
        return new class_13(field_6678, maxVisitedNodes);
    }

    @Override
    public boolean method_6333(final class_2338 pos) {
        if (goatMan.method_5799()) {
            return !field_6677.method_8320(pos).method_26216(field_6677, pos);
        }

        return super.method_6333(pos);
    }

    @Override
    protected boolean method_6341(final class_243 from, final class_243 to) {
        if (goatMan.isClimbing()) {
            return true;
        }

        return super.method_6341(from, to);
    }

    @Override
    @Nullable
    public class_11 method_6348(final class_2338 pos, int accuracy) {
        setDirectTarget(pos);

        return super.method_6348(pos, accuracy);
    }

    @Override
    @Nullable
    public class_11 method_6349(final class_1297 entity, int accuracy) {
        setDirectTarget(entity.method_24515());

        return super.method_6349(entity, accuracy);
    }

    @Override
    public boolean method_6335(final class_1297 entity, double speed) {
        // Goes through this class's method_6349, so the direct target is recorded even when no
        // path is found.
        class_11 path = method_6349(entity, 0);
        if (path != null) {
            return method_6334(path, speed);
        }

        // With no path, the entity's block still becomes the direct target, the speed is stored,
        // and true is returned, so method_6360 steers straight at it once idle.
        setDirectTarget(entity.method_24515());
        field_6668 = speed;
        return true;
    }

    @Override
    public boolean method_6337(double x, double y, double z, double speed) {
        double dy = y - goatMan.method_23318();

        // Only targets more than 3 blocks above the goat man trigger the search; standing at y 64,
        // a target at y 68 triggers it and one at y 67 does not.
        if (dy > 3.0 && !goatMan.isClimbing()) {
            class_2338 climbSurface = findNearbyClimbableSurface(class_2338.method_49637(x, y, z));
            if (climbSurface != null) {
                // Heads for the centre of the climb spot, at that block's y.
                return super.method_6337(climbSurface.method_10263() + 0.5, climbSurface.method_10264(), climbSurface.method_10260() + 0.5, speed);
            }
        }

        return super.method_6337(x, y, z, speed);
    }

    @Override
    public void method_6340() {
        // The parent's stop runs first and the direct target is then dropped, so a stop ends both
        // kinds of movement.
        super.method_6340();
        clearDirectTarget();
    }

    @Override
    public void method_6360() {
        // The parent's path-following tick runs first; direct steering acts only when method_6357
        // reports idle.
        super.method_6360();
        if (!method_6357()) return;
        if (directTarget == null) return;

        if (goatMan.pleaseStopMoving) {
            clearDirectTarget();
            return;
        }

        // Reach is the goat man's width but never less than 1 block; the second test also accepts
        // 1 block when the goat man stands higher than the target block.
        double tolerance = Math.max(goatMan.method_17681(), 1.0F);
        if (directTarget.method_19769(goatMan.method_19538(), tolerance)
                || (goatMan.method_23318() > directTarget.method_10264() && directTarget.method_19769(goatMan.method_19538(), 1.0))) {
            clearDirectTarget();
            return;
        }

        class_243 now = goatMan.method_19538();
        // A squared distance under 1.0E-4, that is under 0.01 blocks from the last recorded
        // position, counts as a stuck tick; the 41st stuck tick in a row drops the target.
        if (now.method_1025(lastDirectPos) < 1.0E-4) {
            directStuckTicks++;
            if (directStuckTicks > DIRECT_STUCK_TICKS) {
                clearDirectTarget();
                return;
            }
        } else {
            directStuckTicks = 0;
            lastDirectPos = now;
        }

        // Aims at the block's centre using the speed from the last request in field_6668.
        goatMan.method_5962().method_6239(directTarget.method_10263() + 0.5, directTarget.method_10264(), directTarget.method_10260() + 0.5, field_6668);
    }

    private void setDirectTarget(class_2338 pos) {
        directTarget = pos;
        directStuckTicks = 0;
        // Stuck detection starts from the position where the request was made.
        lastDirectPos = goatMan.method_19538();
    }

    public void clearDirectTarget() {
        directTarget = null;
        directStuckTicks = 0;
    }

    private class_2338 findNearbyClimbableSurface(class_2338 target) {
        // Searches square rings of radius 1 to 6 around the target column, nearest ring first, so
        // the closest match wins.
        int searchRadius = 6;

        // Takes x and z from the target but y from the goat man's own block, so the search stays
        // at the goat man's height.
        class_2338 base = new class_2338(target.method_10263(), goatMan.method_24515().method_10264(), target.method_10260());

        for (int r = 1; r <= searchRadius; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips interior cells so each ring visits only its border; for example, ring
                    // 2 visits 16 cells.
                    if (Math.abs(dx) != r && Math.abs(dz) != r) {
                        continue;
                    }

                    class_2338 check = base.method_10069(dx, 0, dz);

                    if (!field_6677.method_8320(check).method_26216(field_6677, check)) {
                        continue;
                    }

                    if (!field_6677.method_8320(check.method_10084()).method_26215()) {
                        continue;
                    }

                    if (!field_6677.method_8320(check.method_10086(2)).method_26215()) {
                        continue;
                    }

                    // Returns the block on top of the match, which needs air in the two blocks
                    // above it.
                    return check.method_10084();
                }
            }
        }

        // A null result makes method_6337 fall back to the original target.
        return null;
    }
}
