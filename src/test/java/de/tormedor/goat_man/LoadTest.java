/*
 * Checks start-up wiring on a real game: the server config file is written with defaults and an
 * edited value reaches newly summoned goat men, the entity, spawn egg and sounds are registered, a
 * done noise timer sends the cave sound, and music and blackout packets show up on the client
 * side. restore puts maximum health back and saves the shared file.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.network.BlackoutPacket;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.registry.ModEntityTypes;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.main.Game;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SpawnEggItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoadTest {
    private static final Path FILE = Path.of("config", "goat_man-server.json");

    @AfterEach
    void restore() {
        ServerConfig.MAX_HEALTH.set(ServerConfig.MAX_HEALTH.getDefault());
        ServerConfig.SPEC.save(FILE);
    }

    @Test
    void configIsWrittenWithDefaultsAndReadBack() throws Exception {
        Game game = Game.start();
        assertTrue(Files.exists(FILE));
        // Deleting the file and loading again regenerates it with defaults, read back from their
        // nested categories.
        Files.delete(FILE);
        ServerConfig.SPEC.load(FILE);
        JsonObject json = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        JsonObject spawn = json.getAsJsonObject("SPAWN CONDITIONS");
        assertEquals(0.05, spawn.get("spawn_chance_per_tick").getAsDouble());
        assertEquals("[\"minecraft:overworld\"]", spawn.getAsJsonObject("DIMENSIONS").get("dimension_whitelist").toString());
        assertEquals(800, spawn.getAsJsonObject("SPAWN/NOISE/LEAVE TIMERS").getAsJsonObject("SPAWN TIMER").get("can_spawn_min").getAsInt());

        // Raising maximum_health to 150 in the file and loading applies it to a goat man summoned
        // afterwards; the default seen in the other test is 100.
        json.getAsJsonObject("ATTRIBUTES").addProperty("maximum_health", 150.0);
        Files.writeString(FILE, json.toString());
        ServerConfig.SPEC.load(FILE);
        game.run("summon goat_man 10 64 10");
        game.tick(1);
        assertTrue(game.run("entities").stream().anyMatch(l -> l.contains("goat_man:goat_man") && l.endsWith("health 150.0/150.0")));
    }

    @Test
    void contentIsRegistered() throws Exception {
        Game game = Game.start();
        var type = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("goat_man", "goat_man"));
        assertSame(ModEntityTypes.GOAT_MAN.get(), type);
        assertSame(type, ((SpawnEggItem) BuiltInRegistries.ITEM.get(new ResourceLocation("goat_man", "goat_man_spawn_egg"))).getType());
        // Every key in sounds.json must name a registered goat_man sound event; a missing resource
        // gives a null stream and fails with NullPointerException.
        try (var in = getClass().getResourceAsStream("/assets/goat_man/sounds.json")) {
            for (String id : JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject().keySet())
                assertNotNull(BuiltInRegistries.SOUND_EVENT.get(new ResourceLocation("goat_man", id)), id);
        }

        List<String> summoned = game.run("summon goat_man 10 64 10");
        assertTrue(game.run("entities").stream().anyMatch(l -> l.contains("goat_man:goat_man") && l.endsWith("health 100.0/100.0")));
        LivingEntity goatMan = (LivingEntity) game.level().getEntity(Integer.parseInt(summoned.get(0).replaceAll(".* id (\\d+) .*", "$1")));
        // Fall damage is refused, so hurt returns false.
        assertFalse(goatMan.hurt(goatMan.damageSources().fall(), 5.0F));

        // fast_forward with 0 for spawn and 1000000 for noise finishes the noise timer, so the
        // next tick sends the cave sound packet and plays a goatnoise_ sound.
        assertTrue(game.run("/goat_man fast_forward minecraft:overworld 0 1000000").contains("[feedback] Server configuration has been reloaded"));
        List<String> out = game.run("tick 1");
        assertTrue(out.contains("[packet] goat_man:cave_sound"));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[client sound] play goat_man:goatnoise_")));

        // These calls run outside game.run, so their client lines are taken from standard output.
        assertTrue(printed(() -> NetworkHandler.sendMusicPacket(game.player(), new MusicPacket(MusicPacket.MusicType.STALK_START)))
                .contains("[client sound] play goat_man:stalked"));
        assertTrue(printed(() -> NetworkHandler.sendMusicPacket(game.player(), new MusicPacket(MusicPacket.MusicType.FORCE_STOP_ALL)))
                .contains("[client sound] stop goat_man:stalked"));
        NetworkHandler.sendBlackoutPacket(game.player(), new BlackoutPacket(1));
        // After a blackout packet of 1, rendering draws a fill starting at 0 0 427 240.
        assertTrue(game.run("render").stream().anyMatch(l -> l.startsWith("[draw] fill 0 0 427 240")));
        game.tick(1);
    }

    /**
     * Swaps System.out for an auto-flushing stream into a buffer and restores it in finally even
     * if the action throws; the buffer is decoded with the default charset.
     */
    private static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }
}
