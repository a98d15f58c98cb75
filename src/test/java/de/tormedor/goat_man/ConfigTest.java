/*
 * Checks the JSON config spec through the in-game config screen and directly: screen edits stay
 * pending until saved, bad input is refused, and loading writes defaults, clamps numbers, drops
 * unknown keys and keeps values on broken or wrongly typed input. The screen tests use the real
 * files under config, so restore resets the server values they change and saves that file, letting
 * later tests that start a game read defaults again.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.config.util.ModConfigSpec;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.util.List;
import net.minecraft.client.main.Game;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    private static final Path SERVER = Path.of("config", "goat_man-server.json");
    private static final Path CLIENT = Path.of("config", "goat_man-client.json");

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        ServerConfig.MUSIC_VOLUME.set(ServerConfig.MUSIC_VOLUME.getDefault());
        ServerConfig.SPAWN_HEIGHT.set(ServerConfig.SPAWN_HEIGHT.getDefault());
        ServerConfig.DIMENSION_WHITELIST.set(ServerConfig.DIMENSION_WHITELIST.getDefault());
        ServerConfig.CHASE_SOUND_LEGACY.set(false);
        ServerConfig.SPEC.save(SERVER);
    }

    @Test
    void screenChangesAValueAndSavingWritesBothFiles() throws Exception {
        Game game = Game.start();
        // Delete throws unless start made the client file; removing it lets the save below show
        // that it writes that file again, as an empty object.
        Files.delete(CLIENT);
        assertTrue(game.run("config").contains("[screen] category Server - MUSIC"));
        game.run("config set music_volume 0.5");
        // The set command only stages the value: the live value stays 1.0 until save writes 0.5
        // into the MUSIC category and then applies it.
        assertEquals(1.0, ServerConfig.MUSIC_VOLUME.get());
        assertTrue(game.run("config save").contains("[screen] saved"));
        assertEquals(0.5, json(SERVER).getAsJsonObject("MUSIC").get("music_volume").getAsDouble());
        assertEquals("{}", json(CLIENT).toString());
        assertEquals(0.5, ServerConfig.MUSIC_VOLUME.get());
    }

    @Test
    void screenEntriesFollowTheSpecTypes() throws Exception {
        Game game = Game.start();
        List<String> screen = game.run("config");
        assertTrue(screen.contains("[screen] category Server - SPAWN CONDITIONS"));
        assertTrue(screen.contains("[screen]   SPAWN/NOISE/LEAVE TIMERS/SPAWN TIMER / can_spawn_min = 800 (default 800, 0..86400)"));
        assertTrue(game.run("config set music_volume 1.5").contains("[host] bad value: music_volume must be within 0.0..1.0"));
        game.run("config set spawn_height 100000");
        game.run("config set DIMENSIONS / dimension_whitelist minecraft:overworld, minecraft:the_nether");
        game.run("config set Legacy Music / chase_sound_legacy true");
        game.run("config save");
        JsonObject spawn = json(SERVER).getAsJsonObject("SPAWN CONDITIONS");
        assertEquals(100000, spawn.get("spawn_height").getAsInt());
        assertEquals("[\"minecraft:overworld\",\"minecraft:the_nether\"]", spawn.getAsJsonObject("DIMENSIONS").get("dimension_whitelist").toString());
        assertEquals(List.of("minecraft:overworld", "minecraft:the_nether"), ServerConfig.DIMENSION_WHITELIST.get());
        assertTrue(ServerConfig.CHASE_SOUND_LEGACY.get());
    }

    @Test
    void loadKeepsValuesClampsAndDropsUnknownKeys() throws Exception {
        // Each push nests what follows one level deeper and pop goes back up, so i lands in a.b
        // while d and l sit in a, as the expected JSON shows.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder().push("a").push("b");
        ModConfigSpec.IntValue i = builder.defineInRange("i", 5, 1, 10);
        ModConfigSpec.DoubleValue d = builder.pop().defineInRange("d", 0.5, 0.0, 1.0);
        ModConfigSpec.ConfigValue<List<? extends String>> l = builder.defineList("l", List.of("x:y"), o -> true);
        ModConfigSpec spec = builder.build();
        Path file = dir.resolve("sub/c.json");

        // Loading a file that does not exist, in a folder that does not exist, writes it with the
        // defaults.
        spec.load(file);
        assertEquals("{\"a\":{\"b\":{\"i\":5},\"d\":0.5,\"l\":[\"x:y\"]}}", json(file).toString());
        // Traced: i 25 is clamped to its maximum 10, d -3 to its minimum 0.0, the number 1 in l
        // becomes the string "1" since the validator takes anything, and the unknown key zz is
        // left out of the rewritten file.
        Files.writeString(file, "{\"a\":{\"b\":{\"i\":25},\"d\":-3,\"l\":[1]},\"zz\":1}");
        spec.load(file);
        assertEquals("{\"a\":{\"b\":{\"i\":10},\"d\":0.0,\"l\":[\"1\"]}}", json(file).toString());
        assertEquals(List.of("1"), l.get());

        i.set(7);
        Files.writeString(file, "{broken");
        spec.load(file);
        assertEquals(7, i.get());
        assertEquals("{broken", Files.readString(file), "a broken file is not overwritten");
        // A number where the b object belongs leaves i at 7, d loads 0.25, and a string where the
        // list belongs empties l rather than restoring its default.
        Files.writeString(file, "{\"a\":{\"b\":3,\"d\":0.25,\"l\":\"x\"}}");
        spec.load(file);
        assertEquals(List.of(7, 0.25, List.of()), List.of(i.get(), d.get(), l.get()));
        Files.writeString(file, "{\"a\":{\"b\":{\"i\":\"x\"},\"d\":{},\"l\":[{}]}}");
        spec.load(file);
        assertEquals(List.of(7, 0.25, List.of()), List.of(i.get(), d.get(), l.get()), "values of the wrong type are kept");

        // Saving to a path below a regular file fails, and the RuntimeException message carries
        // that path, which starts with the file's own path.
        Exception e = assertThrows(RuntimeException.class, () -> spec.save(file.resolve("x.json")));
        assertTrue(e.getMessage().contains(file.toString()));
    }

    @Test
    void valuesReadBackAsTheirDefaultsTypeAndListsDropRejectedElements() throws Exception {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        ModConfigSpec.ConfigValue<String> s = builder.define("s", "a");
        ModConfigSpec.ConfigValue<Long> n = builder.define("n", 1L);
        ModConfigSpec.ConfigValue<DayOfWeek> e = builder.define("e", DayOfWeek.MONDAY);
        ModConfigSpec.ConfigValue<List<? extends Integer>> ints = builder.defineList("ints", List.of(1), o -> o instanceof Integer x && x > 0);
        ModConfigSpec spec = builder.build();
        Path file = dir.resolve("t.json");
        // n is read as Long because its default is 1L, so 5000000000 fits; e is matched by enum
        // name; in ints, -3 fails the validator and the string "4" comes back as the Integer 4.
        Files.writeString(file, "{\"s\":\"b\",\"n\":5000000000,\"e\":\"FRIDAY\",\"ints\":[2,-3,\"4\"]}");
        spec.load(file);
        assertEquals(List.of("b", 5000000000L, DayOfWeek.FRIDAY, List.of(2, 4)), List.of(s.get(), n.get(), e.get(), ints.get()));
    }

    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
