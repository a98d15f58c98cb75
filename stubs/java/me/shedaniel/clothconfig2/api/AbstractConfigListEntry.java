// Stand-in for Cloth Config (one entry of a config screen; the stand-in's builder is the entry itself), not the real code.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    public final String label;
    private final Function<String, T> parser;
    private T value;
    private T defaultValue;
    private T min;
    private T max;
    private Consumer<T> saveConsumer = v -> { };

    AbstractConfigListEntry(Component label, T value, Function<String, T> parser) {
        this.label = label.getString();
        this.value = value;
        this.parser = parser;
    }

    public AbstractConfigListEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    // Tooltips only show on hover, which the stand-in has not.
    public AbstractConfigListEntry<T> setTooltip(Component... tooltip) {
        return this;
    }

    public AbstractConfigListEntry<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public AbstractConfigListEntry<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public AbstractConfigListEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return this;
    }

    // Like the typed field: a value that does not parse or lies outside min..max is refused.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(String text) {
        T parsed = parser.apply(text.trim());
        if (min != null && ((Comparable) parsed).compareTo(min) < 0 || max != null && ((Comparable) parsed).compareTo(max) > 0) {
            throw new IllegalArgumentException(label + " must be within " + min + ".." + max);
        }
        value = parsed;
    }

    public void save() {
        saveConsumer.accept(value);
    }

    @Override
    public String toString() {
        return label + " = " + value + " (default " + defaultValue + (min != null || max != null ? ", " + min + ".." + max : "") + ")";
    }
}
