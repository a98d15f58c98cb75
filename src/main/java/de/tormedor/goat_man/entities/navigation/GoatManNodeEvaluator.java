/*
 * Path node evaluator for GoatManNavigation. After the parent's setup it caps field_30 at 2. For
 * blocks the parent classes as field_10, it reports field_23 instead when the block is a
 * class_2349 whose field_11026 property is false.
 */
package de.tormedor.goat_man.entities.navigation;

import net.minecraft.class_1308;
import net.minecraft.class_14;
import net.minecraft.class_1922;
import net.minecraft.class_1950;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2680;
import net.minecraft.class_7;

public class GoatManNodeEvaluator extends class_14 {

    @Override
    public void method_12(final class_1950 level, final class_1308 mob) {
        super.method_12(level, mob);
        field_30 = Math.min(field_30, 2);
    }

    @Override
    public class_7 method_17(final class_1922 level, int x, int y, int z) {
        class_7 base = super.method_17(level, x, y, z);
        if (base == class_7.field_10) {
            class_2680 state = level.method_8320(new class_2338(x, y, z));

            // method_28498 confirms the state has field_11026 before reading it; a state with that
            // property true keeps field_10.
            if (state.method_26204() instanceof class_2349 && state.method_28498(class_2349.field_11026) && !state.method_11654(class_2349.field_11026)) {
                return class_7.field_23;
            }
        }

        return base;
    }
}
