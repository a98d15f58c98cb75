/*
 * Builds one tag key, goat_man:goat_man_surface_biomes, once in a static field so that all callers
 * share it.
 */
package de.tormedor.goat_man.registry;

import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public class ModTags {
	public static final class_6862<class_1959> GOAT_MAN_SURFACE_BIOMES = class_6862.method_40092(class_7924.field_41236, new class_2960("goat_man", "goat_man_surface_biomes"));
}
