package de.tormedor.goat_man.util;

import de.tormedor.goat_man.config.ServerConfig;

import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

public class Utils {
    /**
     * Mob's ambient sound getter is protected, so it is reached by reflection, once. The name is a
     * mapped token like every other, so it matches the runtime method name.
     */
    private static final Method AMBIENT_SOUND_GETTER = findAmbientSoundGetter();

    private static Method findAmbientSoundGetter() {
        try {
            Method getter = class_1308.class.getDeclaredMethod("method_5994");
            getter.setAccessible(true);
            return getter;
        } catch (NoSuchMethodException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * At 20 ticks per second.
     */
    public static int secondsToTicks(final int seconds) {
        return seconds * 20;
    }

    /**
     * A valid target is a living entity that is alive; a player must also be neither in creative
     * nor in spectator mode. Null is never valid.
     */
    public static boolean isValidTarget(@Nullable final class_1297 entity) {
        if (!(entity instanceof class_1309 living) || !living.method_5805()) {
            return false;
        }

        return !(entity instanceof class_1657 player) || (!player.method_7337() && !player.method_7325());
    }

    /**
     * The nearest valid player within SPOTTING_RANGE of the entity, or null when there is none.
     */
    @Nullable
    public static class_1657 getValidTarget(final class_1297 entity) {
        double range = ServerConfig.SPOTTING_RANGE.get();
        double best = range * range;
        class_1657 nearest = null;

        for (class_1657 player : entity.method_37908().method_18456()) {
            double distance = player.method_5858(entity);

            if (distance <= best && isValidTarget(player)) {
                best = distance;
                nearest = player;
            }
        }

        return nearest;
    }

    /**
     * The sound the mob would play as its ambient sound right now; null when it has none.
     */
    @Nullable
    public static class_3414 getAmbientSoundOf(final class_1308 mob) {
        try {
            return (class_3414) AMBIENT_SOUND_GETTER.invoke(mob);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Suffix of the goat man's texture name. Only the base texture goat_man_texture.png ships, so
     * the suffix is empty.
     */
    public static String getTextureAppend() {
        return "";
    }

    /**
     * MixinEntity adds PersistentDataHolder to every entity at run time, so the cast always holds
     * there.
     */
    public static class_2487 getPersistentData(final class_1297 entity) {
        return ((PersistentDataHolder) entity).getPersistentData();
    }
}
