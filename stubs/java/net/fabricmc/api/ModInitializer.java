// Stand-in for Fabric Loader: the "main" entrypoint interface, called once when the mod loads.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
