package de.tormedor.goat_man.registry;

/**
 * Holds a value that is already in its vanilla registry, so callers keep the get() of the
 * deferred registration this replaces.
 */
public final class RegistryObject<T> {
    private final T value;

    private RegistryObject(final T value) {
        this.value = value;
    }

    public static <T> RegistryObject<T> of(final T value) {
        return new RegistryObject<>(value);
    }

    public T get() {
        return value;
    }
}
