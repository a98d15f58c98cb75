/*
 * Holds a mod's settings as typed values with dotted keys and stores them as nested JSON objects,
 * one object level per key part. Builder records each define in order, using the current push/pop
 * path and the most recent comment, and build hands that list to the spec. load reads a file into
 * every value and writes it straight back, while save writes all values in definition order.
 * Callers keep the returned value objects, read them with get and change them with set, and the
 * changes reach disk on the next save.
 */
package de.tormedor.goat_man.config.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class ModConfigSpec {
    /**
     * Pretty printing writes one key per line, indented by nesting.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final List<Entry<?>> entries;
    /**
     * Null until load is called. load sets it before reading, so it holds the path even when the
     * file can't be read.
     */
    private Path loadedPath;

    private ModConfigSpec(final List<Entry<?>> entries) {
        this.entries = entries;
    }

    public Path getLoadedPath() {
        return loadedPath;
    }

    /**
     * Returns a new list on each call, so changes to it do not alter the spec's own list.
     */
    public List<ConfigValue<?>> getEntries() {
        List<ConfigValue<?>> out = new ArrayList<>();

        for (Entry<?> entry : entries) {
            if (entry instanceof ConfigValue<?> cv) {
                out.add(cv);
            }
        }

        return out;
    }

    public void load(final Path path) {
        loadedPath = path;
        JsonObject root = new JsonObject();

        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(reader);

                // A missing file or a root that is not an object leaves root empty. Every entry
                // then keeps its current value, which on the first load is its default.
                if (parsed != null && parsed.isJsonObject()) {
                    root = parsed.getAsJsonObject();
                }
            } catch (IOException | RuntimeException ignored) {
                // A file that can't be read or parsed is left as it is, so the settings in it
                // are not overwritten; every entry keeps its current value.
                return;
            }
        }

        // An entry whose key is absent from the file, or holds a value of the wrong type, keeps
        // its current value rather than being reset to its default.
        for (Entry<?> entry : entries) {
            // Each entry is read in its own try, so one value that fails to convert does not stop
            // the others.
            try {
                entry.readFrom(root);
            } catch (RuntimeException ignored) {}
        }

        // Writing back right away fills in missing keys and stores clamped values, so the file
        // lists every entry after loading.
        save(path);
    }

    /**
     * Builds the whole tree fresh from the entries and replaces the file, so any keys in the file
     * that no entry defines are dropped.
     */
    public void save(final Path path) {
        JsonObject root = new JsonObject();

        for (Entry<?> entry : entries) {
            entry.writeTo(root);
        }

        try {
            // A bare file name has no parent, so no directory is created for it.
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }

            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException ex) {
            // I/O failures are rethrown unchecked, so callers of both save and load see them.
            throw new RuntimeException("Failed to save config to " + path, ex);
        }
    }

    /**
     * Builder state depends on call order: comment applies only to the next define, and push/pop
     * must bracket the defines meant to sit in that category.
     */
    public static final class Builder {
        private final List<Entry<?>> entries = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        /**
         * Reset to empty after every define, so a value defined without a preceding comment gets
         * an empty tooltip.
         */
        private String pendingComment = "";

        public Builder comment(final String comment) {
            this.pendingComment = comment;
            return this;
        }

        public Builder push(final String category) {
            path.add(category);
            return this;
        }

        public Builder pop() {
            // pop with nothing pushed does nothing rather than throwing.
            if (!path.isEmpty()) {
                path.remove(path.size() - 1);
            }

            return this;
        }

        /**
         * Example: after push("mobs") and push("spawn"), key("rate") is "mobs.spawn.rate"; with
         * nothing pushed it is just "rate".
         */
        private String key(final String name) {
            return path.isEmpty() ? name : (String.join(".", path) + "." + name);
        }

        public IntValue defineInRange(final String name, final int defaultValue, final int min, final int max) {
            IntValue value = new IntValue(key(name), defaultValue, pendingComment, min, max);
            entries.add(value);
            pendingComment = "";

            return value;
        }

        public DoubleValue defineInRange(final String name, final double defaultValue, final double min, final double max) {
            DoubleValue value = new DoubleValue(key(name), defaultValue, pendingComment, min, max);
            entries.add(value);
            pendingComment = "";

            return value;
        }

        public BooleanValue define(final String name, final boolean defaultValue) {
            BooleanValue value = new BooleanValue(key(name), defaultValue, pendingComment);
            entries.add(value);
            pendingComment = "";

            return value;
        }

        /**
         * Returns a plain ConfigValue even for an Integer or Boolean default, so the result has no
         * range and is neither an IntValue nor a BooleanValue.
         */
        public <T> ConfigValue<T> define(final String name, final T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(key(name), defaultValue, pendingComment);
            entries.add(value);
            pendingComment = "";

            return value;
        }

        public <T> ConfigValue<List<? extends T>> defineList(final String name, final List<? extends T> defaultValue, final Predicate<Object> elementValidator) {
            // An anonymous subclass runs the validator each time the list is read from a file;
            // values passed to set are not filtered.
            ConfigValue<List<? extends T>> value = new ConfigValue<>(key(name), defaultValue, pendingComment) {
                @Override
                public void readFrom(final JsonObject root) {
                    super.readFrom(root);
                    // Elements that the validator rejects are dropped.
                    this.value = this.value.stream().filter(elementValidator).toList();
                }
            };
            entries.add(value);
            pendingComment = "";

            return value;
        }

        public ModConfigSpec build() {
            // The spec keeps the builder's own list rather than a copy.
            return new ModConfigSpec(entries);
        }
    }

    private interface Entry<T> {
        void readFrom(JsonObject root);
        void writeTo(JsonObject root);
    }

    /**
     * value starts at the default and changes only through set or readFrom.
     */
    public static class ConfigValue<T> implements Entry<T> {
        protected final String key;
        protected final T defaultValue;
        protected final String comment;
        protected T value;

        private ConfigValue(final String key, final T defaultValue, final String comment) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(final T newValue) {
            this.value = newValue;
        }

        public String getKey() {
            return key;
        }

        /**
         * Example: key "mobs.spawn.rate" gives category "mobs.spawn" and name "rate"; a key with
         * no dot gives an empty category and the whole key as the name.
         */
        public String getCategory() {
            int lastDot = key.lastIndexOf('.');

            return lastDot < 0 ? "" : key.substring(0, lastDot);
        }

        public String getName() {
            int lastDot = key.lastIndexOf('.');

            return lastDot < 0 ? key : key.substring(lastDot + 1);
        }

        public String getComment() {
            return comment;
        }

        public T getDefault() {
            return defaultValue;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void readFrom(final JsonObject root) {
            // A missing key leaves the current value untouched.
            JsonElement element = getNested(root, key);
            if (element == null) {
                return;
            }

            // The conversion is chosen by the type of the default, not of the current value, so a
            // null default falls through every branch and the value stays as it is.
            if (defaultValue instanceof Boolean) {
                value = (T) Boolean.valueOf(element.getAsBoolean());
            } else if (defaultValue instanceof Integer) {
                value = (T) Integer.valueOf(element.getAsInt());
            } else if (defaultValue instanceof Double) {
                value = (T) Double.valueOf(element.getAsDouble());
            } else if (defaultValue instanceof List<?> defaults) {
                List<Object> list = new ArrayList<>();

                // A stored value that is not an array yields an empty list. Items are read back as
                // the type of the default's first item, or as strings when the default is empty.
                if (element.isJsonArray()) {
                    for (JsonElement item : element.getAsJsonArray()) {
                        // Example: with default [1, 2], each stored item is read by Gson as an
                        // Integer.
                        list.add(defaults.isEmpty() ? item.getAsString() : GSON.fromJson(item, defaults.get(0).getClass()));
                    }
                }

                value = (T) list;
            } else if (defaultValue != null) {
                // Any other default (a string, long, float, enum, ...) is read back as its type.
                value = (T) GSON.fromJson(element, defaultValue.getClass());
            }
        }

        @Override
        public void writeTo(final JsonObject root) {
            setNested(root, key, toJson(value));
        }

        /**
         * Booleans and numbers keep their JSON type; anything else, including a null value, is
         * written as the text String.valueOf gives.
         */
        private JsonElement toJson(final T v) {
            // List items are written as strings; readFrom turns them back into the default's item
            // type.
            if (v instanceof List<?> list) {
                JsonArray array = new JsonArray();

                for (Object item : list) {
                    array.add(String.valueOf(item));
                }

                return array;
            }

            if (v instanceof Boolean b) {
                return new JsonPrimitive(b);
            }

            if (v instanceof Number n) {
                return new JsonPrimitive(n);
            }

            return new JsonPrimitive(String.valueOf(v));
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        private IntValue(final String key, final int defaultValue, final String comment, final int min, final int max) {
            super(key, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        public void readFrom(final JsonObject root) {
            super.readFrom(root);
            // Clamping happens only after reading a file, and set stores any int. Example: with
            // min 1 and max 10, a stored 42 becomes 10 and a stored -3 becomes 1.
            value = Math.max(min, Math.min(max, value));
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        private DoubleValue(final String key, final double defaultValue, final String comment, final double min, final double max) {
            super(key, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        public void readFrom(final JsonObject root) {
            super.readFrom(root);
            // Applies the same clamp as IntValue, to doubles.
            value = Math.max(min, Math.min(max, value));
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(final String key, final boolean defaultValue, final String comment) {
            super(key, defaultValue, comment);
        }
    }

    /**
     * Follows every key part except the last through nested objects and returns null as soon as
     * one is missing or is not an object. The last part may hold any JSON element, or null if
     * absent. Example: "mobs.rate" reads root.mobs.rate.
     */
    private static JsonElement getNested(final JsonObject root, final String dottedKey) {
        String[] parts = dottedKey.split("\\.");
        JsonObject current = root;

        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = current.get(parts[i]);

            if (next == null || !next.isJsonObject()) {
                return null;
            }

            current = next.getAsJsonObject();
        }

        return current.get(parts[parts.length - 1]);
    }

    /**
     * Creates each missing level and replaces any level that holds a non-object with a new empty
     * object, so writing "a.b" after "a" turns the value at "a" into an object. The last part
     * overwrites whatever it held.
     */
    private static void setNested(final JsonObject root, final String dottedKey, final JsonElement value) {
        String[] parts = dottedKey.split("\\.");
        JsonObject current = root;

        for (int i = 0; i < parts.length - 1; i++) {
            JsonElement next = current.get(parts[i]);
            JsonObject nextObj;

            if (next == null || !next.isJsonObject()) {
                nextObj = new JsonObject();
                current.add(parts[i], nextObj);
            } else {
                nextObj = next.getAsJsonObject();
            }

            current = nextObj;
        }

        current.add(parts[parts.length - 1], value);
    }
}
