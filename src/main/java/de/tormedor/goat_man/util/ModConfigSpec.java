/*
 * Builds an ordered list of typed config entries whose keys join the pushed category names with
 * dots, and maps each key to a nested JSON object path in a file. Builder records each define call
 * with the pending comment and the current category path, and build hands the list to a spec. load
 * parses the file and lets each entry read its own key; save then rewrites the whole file from the
 * entries' current values, so missing keys are filled in and clamped numbers are written back.
 * Comments stay in memory only, because save writes values alone.
 */
package de.tormedor.goat_man.util;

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

/** JSON-backed config spec with dotted, categorised keys. */
public final class ModConfigSpec {
    /**
     * Pretty printing writes the saved file indented, one key per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final List<Entry<?>> entries;
    /**
     * Set by load even when reading fails, so it records the last path requested, not the last one
     * read successfully.
     */
    private Path loadedPath;

    private ModConfigSpec(final List<Entry<?>> entries) {
        this.entries = entries;
    }

    public Path getLoadedPath() {
        return loadedPath;
    }

    /**
     * Every Entry here is a ConfigValue, so this returns all entries as a fresh list in definition
     * order.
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

    /**
     * Reads each registered key back from {@code path}, then writes the file with missing keys
     * added. A file that can't be read or parsed is left as it is.
     */
    public void load(final Path path) {
        loadedPath = path;

        // The root stays empty when the file is absent, so every entry keeps its current value and
        // save writes them all out.
        JsonObject root = new JsonObject();

        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(reader);

                // A file holding a JSON array or primitive is handled like a missing file and is
                // overwritten by save.
                if (parsed != null && parsed.isJsonObject()) {
                    root = parsed.getAsJsonObject();
                }
            } catch (IOException | RuntimeException exception) {
                // Corrupt or unreadable config: keep the current values and the file.
                return;
            }
        }

        for (Entry<?> entry : entries) {
            try {
                entry.readFrom(root);
            } catch (RuntimeException exception) {
                // A value of the wrong type keeps the current value.
            }
        }

        // save builds a fresh root from the entries alone, so this rewrite adds new keys and drops
        // any keys that no entry defines.
        save(path);
    }

    /**
     * Builds the JSON from scratch, creates parent directories and overwrites the file. Unlike
     * load, it rethrows I/O failures unchecked.
     */
    public void save(final Path path) {
        JsonObject root = new JsonObject();

        for (Entry<?> entry : entries) {
            entry.writeTo(root);
        }

        try {
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }

            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            throw new RuntimeException("Failed to save config to " + path, exception);
        }
    }

    public static final class Builder {
        private final List<Entry<?>> entries = new ArrayList<>();

        private final List<String> path = new ArrayList<>();

        /**
         * Applies to the next define only; each define resets it to empty, so a comment never
         * carries over to a later entry.
         */
        private String pendingComment = "";

        public Builder comment(final String comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(final String category) {
            path.add(category);
            return this;
        }

        /**
         * Extra pops are ignored rather than throwing.
         */
        public Builder pop() {
            if (!path.isEmpty()) {
                path.remove(path.size() - 1);
            }

            return this;
        }

        private String key(final String name) {
            // Example: after push("events") and push("watch"), key("radius") gives
            // events.watch.radius.
            return path.isEmpty() ? name : String.join(".", path) + "." + name;
        }

        /**
         * The default is not clamped here; min and max are applied only when a value is read from
         * a file.
         */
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

        public <T> ConfigValue<T> define(final String name, final T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(key(name), defaultValue, pendingComment);
            entries.add(value);
            pendingComment = "";

            return value;
        }

        /**
         * The default list itself is not run through the validator.
         */
        public <T> ConfigValue<List<? extends T>> defineList(final String name,
                                                             final List<? extends T> defaultValue,
                                                             final Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> value = new ConfigValue<>(key(name), defaultValue, pendingComment) {
                @Override
                public void readFrom(final JsonObject root) {
                    // Filtering also runs when the key is absent, so the current value is filtered
                    // then too.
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
            return new ModConfigSpec(entries);
        }
    }

    private interface Entry<T> {
        void readFrom(JsonObject root);

        void writeTo(JsonObject root);
    }

    /**
     * Holds the key, default, comment and current value. The value starts as the default and
     * changes only through set or readFrom.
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
         * Example: events.watch.radius gives category events.watch and name radius; a key with no
         * dot has an empty category and is its own name.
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
            // Absent keys keep the current value. The read type follows the default's runtime
            // type, so a null default also keeps the value.
            JsonElement element = getNested(root, key);

            if (element == null) {
                return;
            }

            // Gson's getAs methods can throw on mismatched elements; load catches that, and the
            // old value stays.
            if (defaultValue instanceof Boolean) {
                value = (T) Boolean.valueOf(element.getAsBoolean());
            } else if (defaultValue instanceof Integer) {
                value = (T) Integer.valueOf(element.getAsInt());
            } else if (defaultValue instanceof Double) {
                value = (T) Double.valueOf(element.getAsDouble());
            } else if (defaultValue instanceof List<?> defaults) {
                // List items are read back as the type of the default's first item, or as strings
                // when the default is empty; a non-array element gives an empty list.
                List<Object> list = new ArrayList<>();

                if (element.isJsonArray()) {
                    for (JsonElement item : element.getAsJsonArray()) {
                        list.add(defaults.isEmpty() ? item.getAsString() : GSON.fromJson(item, defaults.get(0).getClass()));
                    }
                }

                value = (T) list;
            } else if (defaultValue != null) {
                // Any other non-null default type is decoded by Gson into the default's runtime
                // class.
                value = (T) GSON.fromJson(element, defaultValue.getClass());
            }
        }

        @Override
        public void writeTo(final JsonObject root) {
            setNested(root, key, toJson(value));
        }

        private JsonElement toJson(final T v) {
            // List items are written with String.valueOf; readFrom turns them back into the
            // default's item type.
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

            // Anything else becomes its String.valueOf text, so a null value is saved as the
            // string "null".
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
            // Clamps after every read. Example: with a range of 1 to 64, a file value of 100
            // becomes 64, which load's save then writes back.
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
            // Same clamp as IntValue, applied to doubles.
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
     * Walks every part except the last through nested objects. A missing or non-object step gives
     * null, which readFrom treats as an absent key.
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
     * Creates missing intermediate objects and replaces a non-object at an intermediate step with
     * a new object; the last part is overwritten. The key is split on every dot, so a dot inside a
     * name nests one level deeper.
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
