/*
 * Gives each instance of the targeted class one extra data field and exposes it through
 * PersistentDataHolder.
 */
package de.tormedor.goat_man.mixin;

import de.tormedor.goat_man.util.PersistentDataHolder;

import net.minecraft.class_1297;
import net.minecraft.class_2487;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1297.class)
public abstract class MixinEntity implements PersistentDataHolder {
    @Unique
    @Nullable
    private class_2487 goatMan$persistentData;

    @Override
    public class_2487 getPersistentData() {
        // The value is created lazily, so instances that are never asked stay without one;
        // getPersistentDataOrNull lets callers check without forcing creation.
        if (goatMan$persistentData == null) {
            goatMan$persistentData = new class_2487();
        }

        return goatMan$persistentData;
    }

    @Override
    @Nullable
    public class_2487 getPersistentDataOrNull() {
        return goatMan$persistentData;
    }

    @Override
    public void setPersistentData(final class_2487 tag) {
        // Passing null clears the field, and the next getPersistentData call then starts from a
        // new empty value.
        goatMan$persistentData = tag;
    }
}
