// Stand-in for Cloth Config (the built config screen, used through plain methods), not the real code.
package me.shedaniel.clothconfig2.gui;

import java.util.Collection;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private final Collection<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    // Prints the title, each category and each entry with its current value.
    public Collection<ConfigCategory> categories() {
        System.out.println("[screen] " + title.getString());
        for (ConfigCategory category : categories) {
            System.out.println("[screen] category " + category.name);
            category.entries.forEach(entry -> System.out.println("[screen]   " + entry));
        }
        return categories;
    }

    /**
     * Stands in for typing into the screen's fields: the first entry whose label matches takes the
     * value, so a repeated label in a later category is never reached.
     */
    public void set(String label, String value) {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                if (entry.label.equals(label)) {
                    entry.set(value);
                    System.out.println("[screen] set " + entry);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("No entry " + label);
    }

    public void save() {
        categories.forEach(category -> category.entries.forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
        System.out.println("[screen] saved");
    }
}
