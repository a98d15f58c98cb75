/*
 * Registers one entity type for GoatManEntity while the class initialises and keeps the result in
 * GOAT_MAN.
 */
package de.tormedor.goat_man.registry;

import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModEntityTypes {
    /**
     * The id string passed to method_5905 repeats the registry id goat_man:goat_man, so changing
     * one of them means changing both.
     */
    public static final RegistryObject<class_1299<GoatManEntity>> GOAT_MAN = RegistryObject.of(class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("goat_man", "goat_man"),
            class_1299.class_1300.method_5903(GoatManEntity::new, class_1311.field_6302)
                    .method_17687(0.5F, 2.7F)
                    .method_5905(new class_2960("goat_man", "goat_man").toString())
    ));

    /**
     * Calling this forces class initialisation, which is when the registration above runs.
     */
    public static void register() { }
}
