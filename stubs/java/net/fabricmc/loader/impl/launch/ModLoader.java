// Stand-in for Fabric Loader: reads fabric.mod.json from the class path and calls the mod's
// entrypoints.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class ModLoader {
    private final JsonObject entrypoints;

    public ModLoader() throws IOException {
        // Only the first fabric.mod.json found is read, while Fabric Loader reads the file of
        // every mod.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IOException("fabric.mod.json not found on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                entrypoints = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : new JsonObject();
            }
        }
    }

    public List<Object> entrypoints(String key) throws ReflectiveOperationException {
        List<Object> instances = new ArrayList<>();
        JsonArray names = entrypoints.has(key) ? entrypoints.getAsJsonArray(key) : new JsonArray();
        for (JsonElement name : names) {
            // Entries must be plain class names; Fabric Loader also accepts objects with a value
            // and an adapter.
            Class<?> type = Class.forName(name.getAsString(), true, ClassLoader.getSystemClassLoader());
            instances.add(type.getDeclaredConstructor().newInstance());
        }
        return instances;
    }

    public void initialize(boolean client) throws ReflectiveOperationException {
        for (Object entrypoint : entrypoints("main")) {
            ((ModInitializer) entrypoint).onInitialize();
        }
        if (client) {
            for (Object entrypoint : entrypoints("client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }
}
