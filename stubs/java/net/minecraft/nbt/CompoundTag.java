// Stand-in for Minecraft (NBT compound), not the real code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

// Values are kept as plain Java objects; a getter on a missing or differently typed key returns the type's zero, as in the game.
public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private <T> T get(String key, Class<T> type, T fallback) {
        Object v = values.get(key);
        return type.isInstance(v) ? type.cast(v) : fallback;
    }

    public void putInt(String key, int v) { values.put(key, v); }
    public int getInt(String key) { return get(key, Integer.class, 0); }
    public void putLong(String key, long v) { values.put(key, v); }
    public long getLong(String key) { return get(key, Long.class, 0L); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public boolean contains(String key) { return values.containsKey(key); }

    @Override public String toString() { return values.toString(); }
}
