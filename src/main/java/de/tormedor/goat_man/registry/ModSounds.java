/*
 * Registers the mod's sound events in the game's built-in sound event registry, each under the
 * "goat_man" namespace and exposed as a static RegistryObject field. All registration happens in
 * static field initializers, which the JVM runs in declaration order the first time the class is
 * initialized, so nothing is registered until some code touches the class, such as through
 * register(). Each field's string alone sets its registry key; field names play no part.
 */
package de.tormedor.goat_man.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    /**
     * Every initializer calls registerSoundEvent, so each field here is already registered by the
     * time other code can read it; adding a sound means adding one line with a name not used
     * elsewhere in this class, since each name becomes a registry key.
     */
    public static final RegistryObject<SoundEvent> GOATNOISE_1 = registerSoundEvent("goatnoise_1");
    public static final RegistryObject<SoundEvent> GOATNOISE_2 = registerSoundEvent("goatnoise_2");
    public static final RegistryObject<SoundEvent> GOATNOISE_3 = registerSoundEvent("goatnoise_3");
    public static final RegistryObject<SoundEvent> GOATNOISE_4 = registerSoundEvent("goatnoise_4");
    public static final RegistryObject<SoundEvent> GOATNOISE_5 = registerSoundEvent("goatnoise_5");
    public static final RegistryObject<SoundEvent> GOATNOISE_6 = registerSoundEvent("goatnoise_6");
    public static final RegistryObject<SoundEvent> GOATNOISE_7 = registerSoundEvent("goatnoise_7");
    public static final RegistryObject<SoundEvent> GOATNOISE_8 = registerSoundEvent("goatnoise_8");

    public static final RegistryObject<SoundEvent> GOATSCREAM_1 = registerSoundEvent("goatscream_1");
    public static final RegistryObject<SoundEvent> GOATSCREAM_2 = registerSoundEvent("goatscream_2");
    public static final RegistryObject<SoundEvent> GOATSCREAM_3 = registerSoundEvent("goatscream_3");
    public static final RegistryObject<SoundEvent> GOATSCREAM_4 = registerSoundEvent("goatscream_4");
    public static final RegistryObject<SoundEvent> GOATSCREAM_5 = registerSoundEvent("goatscream_5");
    public static final RegistryObject<SoundEvent> GOATSCREAM_6 = registerSoundEvent("goatscream_6");
    public static final RegistryObject<SoundEvent> GOATSCREAM_7 = registerSoundEvent("goatscream_7");

    public static final RegistryObject<SoundEvent> GOAT_STEP_1 = registerSoundEvent("goat_step_1");
    public static final RegistryObject<SoundEvent> GOAT_STEP_2 = registerSoundEvent("goat_step_2");
    public static final RegistryObject<SoundEvent> GOAT_STEP_3 = registerSoundEvent("goat_step_3");
    public static final RegistryObject<SoundEvent> GOAT_STEP_4 = registerSoundEvent("goat_step_4");
    public static final RegistryObject<SoundEvent> GOAT_STEP_5 = registerSoundEvent("goat_step_5");
    public static final RegistryObject<SoundEvent> GOAT_STEP_6 = registerSoundEvent("goat_step_6");

    public static final RegistryObject<SoundEvent> CHASE_1 = registerSoundEvent("chase_1");
    public static final RegistryObject<SoundEvent> CHASE_2 = registerSoundEvent("chase_2");
    public static final RegistryObject<SoundEvent> CHASE_3 = registerSoundEvent("chase_3");
    public static final RegistryObject<SoundEvent> CHASE_4 = registerSoundEvent("chase_4");
    public static final RegistryObject<SoundEvent> FLEE_1 = registerSoundEvent("flee_1");
    public static final RegistryObject<SoundEvent> FLEE_2 = registerSoundEvent("flee_2");
    public static final RegistryObject<SoundEvent> SPOTTED = registerSoundEvent("spotted");
    public static final RegistryObject<SoundEvent> DISAPPEAR = registerSoundEvent("disappear");

    public static final RegistryObject<SoundEvent> GOAT_HURT_1 = registerSoundEvent("goat_hurt_1");
    public static final RegistryObject<SoundEvent> GOAT_HURT_2 = registerSoundEvent("goat_hurt_2");
    public static final RegistryObject<SoundEvent> GOAT_HURT_3 = registerSoundEvent("goat_hurt_3");
    public static final RegistryObject<SoundEvent> GOAT_HURT_4 = registerSoundEvent("goat_hurt_4");
    public static final RegistryObject<SoundEvent> GOAT_DEATH = registerSoundEvent("goat_death");

    /**
     * The ids here differ from the field names: STALKED_MUSIC is keyed "goat_man:stalked" and
     * CHASING_MUSIC "goat_man:chasing", so sound definitions and lookups must use these strings
     * rather than the field names.
     */
    public static final RegistryObject<SoundEvent> STALKED_MUSIC = registerSoundEvent("stalked");
    public static final RegistryObject<SoundEvent> STALKED_MUSIC2 = registerSoundEvent("stalked2");
    public static final RegistryObject<SoundEvent> CHASE_MUSIC = registerSoundEvent("chase");
    public static final RegistryObject<SoundEvent> CHASING_MUSIC = registerSoundEvent("chasing");

    public static final RegistryObject<SoundEvent> SCREAM_1 = registerSoundEvent("scream_1");
    public static final RegistryObject<SoundEvent> SCREAM_2 = registerSoundEvent("scream_2");
    public static final RegistryObject<SoundEvent> SCREAM_3 = registerSoundEvent("scream_3");
    public static final RegistryObject<SoundEvent> SCREAM_4 = registerSoundEvent("scream_4");

    /**
     * Builds the namespaced id, registers a new SoundEvent under it and wraps the registered
     * result; because it is called only from static initializers, it runs once per name when the
     * class is initialized.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(final String name) {
        // For "goatnoise_1" this yields the id goat_man:goatnoise_1.
        final ResourceLocation id = new ResourceLocation("goat_man", name);
        // The same id is used both as the registry key and to construct the SoundEvent, so the
        // event's own location and its key are the same value.
        return RegistryObject.of(Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.m_262824_(id)));
    }

    /**
     * Empty on purpose: calling it loads the class, which registers every sound exactly once.
     */
    public static void register() { }
}
