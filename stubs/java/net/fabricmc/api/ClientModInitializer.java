// Stand-in for Fabric Loader: the "client" entrypoint interface, called once on the client side.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
