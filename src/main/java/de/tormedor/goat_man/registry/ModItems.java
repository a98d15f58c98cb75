package de.tormedor.goat_man.registry;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.world.item.SpawnEggItem;

public class ModItems {
    /**
     * Registration runs in this static initializer, the first time the class is loaded. It reads
     * ModEntityTypes.GOAT_MAN, which loading that class registers first. The two egg colours are
     * placeholders: black with white spots.
     */
    public static final RegistryObject<class_1792> GOAT_MAN_SPAWN_EGG = RegistryObject.of(class_2378.method_10230(
            class_7923.ITEM,
            new class_2960("goat_man", "goat_man_spawn_egg"),
            new SpawnEggItem(ModEntityTypes.GOAT_MAN.get(), 0x000000, 0xFFFFFF, new class_1792.Properties())
    ));

    /**
     * Empty on purpose: calling it loads the class, which registers the spawn egg exactly once.
     */
    public static void register() { }
}
