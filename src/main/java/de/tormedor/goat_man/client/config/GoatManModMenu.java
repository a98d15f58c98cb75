/*
 * Builds the in-game settings screen for the server and client config specs with the Cloth Config
 * API and offers it through Mod Menu. addSpec groups each spec's values into tabs named after the
 * spec label and the first part of the category, and addEntry adds one widget per value. The
 * widgets do not change values directly: their save consumers queue setters into a list shared by
 * one screen. The saving runnable runs that queue and then writes each spec back to the file it
 * was loaded from.
 */
package de.tormedor.goat_man.client.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import de.tormedor.goat_man.config.ClientConfig;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;

public class GoatManModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Each time the screen is opened, a new builder and a new save queue are made, so setters
        // queued on one screen never reach another.
        return parent -> {
            ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent).setTitle(class_2561.method_43470("GoatMan Config"));

            ConfigEntryBuilder entryBuilder = builder.entryBuilder();
            List<Runnable> saveActions = new ArrayList<>();

            // Server tabs are created before client tabs, and this call order sets the tab order
            // on screen.
            addSpec(builder, entryBuilder, saveActions, "Server", ServerConfig.SPEC);
            addSpec(builder, entryBuilder, saveActions, "Client", ClientConfig.SPEC);

            builder.setSavingRunnable(() -> {
                // The queued setters run before the files are written; running them afterwards
                // would store the old values.
                saveActions.forEach(Runnable::run);
                // Write the updated values back to the files they were loaded from
                saveSpec(ServerConfig.SPEC);
                saveSpec(ClientConfig.SPEC);
            });

            return builder.build();
        };
    }

    /**
     * Writes a spec only if load gave it a path, so a spec that was never loaded is skipped. save
     * throws on an I/O failure; if the server save throws, the client save is not attempted.
     */
    private static void saveSpec(final ModConfigSpec spec) {
        Path path = spec.getLoadedPath();

        if (path != null) {
            spec.save(path);
        }
    }

    private static void addSpec(final ConfigBuilder builder, final ConfigEntryBuilder entryBuilder, final List<Runnable> saveActions, final String specLabel, final ModConfigSpec spec) {
        // A LinkedHashMap keeps the tabs in the order in which each tab's first entry appears in
        // the spec.
        Map<String, List<ModConfigSpec.ConfigValue<?>>> grouped = new LinkedHashMap<>();

        for (ModConfigSpec.ConfigValue<?> entry : spec.getEntries()) {
            String category = entry.getCategory();
            // Example: with specLabel "Server", category "mobs.spawning" goes to tab "Server -
            // mobs", and an entry with no category goes to "Server - General".
            String topLevel = category.isEmpty() ? "General" : category.split("\\.")[0];
            String tabName = specLabel + " - " + topLevel;

            grouped.computeIfAbsent(tabName, k -> new ArrayList<>()).add(entry);
        }

        for (Map.Entry<String, List<ModConfigSpec.ConfigValue<?>>> group : grouped.entrySet()) {
            ConfigCategory category = builder.getOrCreateCategory(class_2561.method_43470(group.getKey()));

            for (ModConfigSpec.ConfigValue<?> entry : group.getValue()) {
                addEntry(entryBuilder, category, saveActions, entry);
            }
        }
    }

    /**
     * Only the part of the category after the top level goes into the label, because the top level
     * already names the tab. Example: key "mobs.spawning.rates.weight" has category
     * "mobs.spawning.rates", so firstDot is 4 and the label is "spawning/rates / weight". A
     * category with no dot gives just the name.
     */
    private static void addEntry(final ConfigEntryBuilder entryBuilder, final ConfigCategory category, final List<Runnable> saveActions, final ModConfigSpec.ConfigValue<?> entry) {
        String fullCat = entry.getCategory();
        String subPrefix = "";
        int firstDot = fullCat.indexOf('.');

        if (firstDot >= 0) {
            subPrefix = fullCat.substring(firstDot + 1).replace('.', '/') + " / ";
        }

        String label = subPrefix + entry.getName();
        String tooltip = entry.getComment();
        Object value = entry.get();

        // The typed subclasses are tested first, so ranged ints and doubles get their min and max
        // limits. After them, the runtime type of the current value picks a plain list or int
        // field, and values of any other type get no widget.
        if (entry instanceof ModConfigSpec.BooleanValue boolEntry) {
            category.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470(label), boolEntry.get())
                    .setDefaultValue(boolEntry.getDefault())
                    .setTooltip(class_2561.method_43470(tooltip))
                    .setSaveConsumer(newVal -> saveActions.add(() -> boolEntry.set(newVal)))
                    .build());
        } else if (entry instanceof ModConfigSpec.IntValue intEntry) {
            category.addEntry(entryBuilder.startIntField(class_2561.method_43470(label), intEntry.get())
                    .setDefaultValue(intEntry.getDefault())
                    .setMin(intEntry.getMin())
                    .setMax(intEntry.getMax())
                    .setTooltip(class_2561.method_43470(tooltip))
                    .setSaveConsumer(newVal -> saveActions.add(() -> intEntry.set(newVal)))
                    .build());
        } else if (entry instanceof ModConfigSpec.DoubleValue doubleEntry) {
            category.addEntry(entryBuilder.startDoubleField(class_2561.method_43470(label), doubleEntry.get())
                    .setDefaultValue(doubleEntry.getDefault())
                    .setMin(doubleEntry.getMin())
                    .setMax(doubleEntry.getMax())
                    .setTooltip(class_2561.method_43470(tooltip))
                    .setSaveConsumer(newVal -> saveActions.add(() -> doubleEntry.set(newVal)))
                    .build());
        } else if (value instanceof List) {
            // List items are shown and edited as strings. The current list and the default are
            // converted with String.valueOf, and the edited list is stored as a new ArrayList of
            // strings.
            @SuppressWarnings("unchecked")
            ModConfigSpec.ConfigValue<List<? extends String>> listEntry = (ModConfigSpec.ConfigValue<List<? extends String>>) entry;
            List<String> current = new ArrayList<>();

            for (Object o : listEntry.get()) {
                current.add(String.valueOf(o));
            }

            List<String> def = new ArrayList<>();

            for (Object o : listEntry.getDefault()) {
                def.add(String.valueOf(o));
            }

            category.addEntry(entryBuilder.startStrList(class_2561.method_43470(label), current)
                    .setDefaultValue(def)
                    .setTooltip(class_2561.method_43470(tooltip))
                    .setSaveConsumer(newVal -> saveActions.add(() -> listEntry.set(new ArrayList<>(newVal))))
                    .build());
        } else if (value instanceof Integer) {
            // Catches values from the generic define with an Integer default, which are not
            // IntValue and so have no range limits.
            @SuppressWarnings("unchecked")
            ModConfigSpec.ConfigValue<Integer> intCv = (ModConfigSpec.ConfigValue<Integer>) entry;

            category.addEntry(entryBuilder.startIntField(class_2561.method_43470(label), intCv.get())
                    .setDefaultValue(intCv.getDefault())
                    .setTooltip(class_2561.method_43470(tooltip))
                    .setSaveConsumer(newVal -> saveActions.add(() -> intCv.set(newVal)))
                    .build());
        }
    }
}
