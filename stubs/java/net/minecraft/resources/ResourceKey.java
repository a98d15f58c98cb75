// Stand-in for Minecraft (registry key), not the real code.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /**
     * Each call builds a new key that equals compares by value; Minecraft interns keys, so equal
     * keys are one object.
     */
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("minecraft", "root"), location);
    }

    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registryName.equals(registryName) && k.location.equals(location); }
    @Override public int hashCode() { return registryName.hashCode() * 31 + location.hashCode(); }
}
