// Stand-in for Minecraft (data-pack tag loading), not the real code.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

// Reads data/<ns>/tags/<registry path>/<tag path>.json from the class path; "#ns:tag" entries pull in other tags, missing files are empty tags.
public class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CACHE = new HashMap<>();

    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return load(tag, new HashSet<>()).contains(id);
    }

    private static Set<ResourceLocation> load(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> cached = CACHE.get(tag);
        if (cached != null) return cached;
        Set<ResourceLocation> members = new HashSet<>();
        if (!visiting.add(tag)) return members;
        String file = "data/" + tag.location().getNamespace() + "/tags/" + tag.registry().location().getPath() + "/" + tag.location().getPath() + ".json";
        // This reads only the first matching file on the class path, while the game merges the
        // file from every data pack unless one sets replace.
        try (InputStream in = TagLoader.class.getClassLoader().getResourceAsStream(file)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                    if (id.startsWith("#")) {
                        members.addAll(load(new TagKey<>(tag.registry(), new ResourceLocation(id.substring(1))), visiting));
                    } else {
                        members.add(new ResourceLocation(id));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read tag file " + file, e);
        }
        CACHE.put(tag, members);
        return members;
    }
}
