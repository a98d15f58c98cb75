/*
 * Makes a staring goat man flee from the nearest threat within a distance threshold, checking
 * players, then wolves, then villagers, then iron golems, and stopping at the first match. Each
 * check runs only while the roll is STARE. A match stores the threat as this goal's target and
 * switches the roll to FLEE, which also keeps the later checks from running.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_1400;
import net.minecraft.class_1439;
import net.minecraft.class_1493;
import net.minecraft.class_1646;
import net.minecraft.class_1657;

public class GoatManFleeFromMobsGoal extends class_1400<class_1657> {
    private final GoatManEntity goatMan;
    private final float distanceThreshold;

    public GoatManFleeFromMobsGoal(final GoatManEntity mob, final float distanceThreshold) {
        super(mob, class_1657.class, false);
        this.goatMan = mob;
        this.distanceThreshold = distanceThreshold;
    }

    @Override
    public boolean method_6264() {
        // Flee from players
        if (goatMan.currentRoll == Roll.STARE) {
            class_1309 target = goatMan.method_37908().method_18460(goatMan, distanceThreshold);

            if (Utils.isValidTarget(target)) {
                // The threat goes into the inherited target field, so the base targeting goal
                // works with it once this goal starts.
                field_6644 = target;
                goatMan.currentRoll = Roll.FLEE;

                return true;
            }
        }

        // Flee from wolves
        if (goatMan.currentRoll == Roll.STARE) {
            // Searches the goat man's bounding box grown by the threshold on every side, keeps
            // only valid targets and picks the one with the smallest squared distance. An empty
            // result gives null.
            final class_1309 target = goatMan.method_37908().method_8390(class_1493.class, goatMan.method_5829().method_1014(distanceThreshold), Utils::isValidTarget).stream()
                    .min(Comparator.comparingDouble(goatMan::method_5858))
                    .orElse(null);

            if (target != null) {
                field_6644 = target;
                goatMan.currentRoll = Roll.FLEE;

                return true;
            }
        }

        // Flee from villagers
        if (goatMan.currentRoll == Roll.STARE) {
            final class_1309 target = goatMan.method_37908().method_8390(class_1646.class, goatMan.method_5829().method_1014(distanceThreshold), Utils::isValidTarget).stream()
                    .min(Comparator.comparingDouble(goatMan::method_5858))
                    .orElse(null);

            if (target != null) {
                field_6644 = target;
                goatMan.currentRoll = Roll.FLEE;

                return true;
            }
        }

        // Flee from iron golems
        if (goatMan.currentRoll == Roll.STARE) {
            final class_1309 target = goatMan.method_37908().method_8390(class_1439.class, goatMan.method_5829().method_1014(distanceThreshold), Utils::isValidTarget).stream()
                    .min(Comparator.comparingDouble(goatMan::method_5858))
                    .orElse(null);

            if (target != null) {
                field_6644 = target;
                goatMan.currentRoll = Roll.FLEE;

                return true;
            }
        }

        // Reached when the roll is not STARE or no valid threat was found in any of the four
        // checks.
        return false;
    }
}
