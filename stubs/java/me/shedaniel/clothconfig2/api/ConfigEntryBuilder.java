// Stand-in for Cloth Config (starts the entries of a config screen), not the real code.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public AbstractConfigListEntry<Boolean> startBooleanToggle(Component label, boolean value) {
        return new AbstractConfigListEntry<>(label, value, text -> {
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException("Not a boolean: " + text);
            }
            return Boolean.valueOf(text);
        });
    }

    public AbstractConfigListEntry<Integer> startIntField(Component label, int value) {
        return new AbstractConfigListEntry<>(label, value, Integer::valueOf);
    }

    public AbstractConfigListEntry<Double> startDoubleField(Component label, double value) {
        return new AbstractConfigListEntry<>(label, value, Double::valueOf);
    }

    // A list is typed as its elements separated by commas.
    public AbstractConfigListEntry<List<String>> startStrList(Component label, List<String> value) {
        return new AbstractConfigListEntry<>(label, value, text -> text.isBlank() ? List.of() : Arrays.stream(text.split(",")).map(String::trim).toList());
    }
}
