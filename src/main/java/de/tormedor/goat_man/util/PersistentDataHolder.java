/*
 * Declares access to a class_2487 used as persistent data: get, set, and a getter that may return
 * null.
 */
package de.tormedor.goat_man.util;

import net.minecraft.class_2487;

import org.jetbrains.annotations.Nullable;

public interface PersistentDataHolder {
    class_2487 getPersistentData();

    @Nullable
    class_2487 getPersistentDataOrNull();

    void setPersistentData(class_2487 data);
}
