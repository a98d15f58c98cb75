// Stand-in for Minecraft (registry holder), not the real code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    T value();
    boolean is(TagKey<T> tag);
    Optional<ResourceKey<T>> unwrapKey();

    // A keyed entry; tag membership comes from the data-pack tag files.
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override public boolean is(TagKey<T> tag) { return TagLoader.contains(tag, key.location()); }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
    }
}
