package de.tormedor.goat_man;

import com.mojang.datafixers.util.Pair;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.events.GoatManEvents;
import de.tormedor.goat_man.mixin.SpawnUtilInvoker;
import de.tormedor.goat_man.network.CaveSound;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.registry.ModEntityTypes;
import de.tormedor.goat_man.registry.ModItems;
import de.tormedor.goat_man.registry.ModSounds;
import de.tormedor.goat_man.registry.RegistryObject;
import de.tormedor.goat_man.util.AbductionManager;
import de.tormedor.goat_man.util.BlockBreakManager;
import de.tormedor.goat_man.util.GoatEventManager;
import de.tormedor.goat_man.util.Timer;
import de.tormedor.goat_man.util.Utils;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_11;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3730;
import net.minecraft.class_6053;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.SpawnUtil;
import net.minecraft.world.level.LightLayer;

import org.jetbrains.annotations.Nullable;

/**
 * Fabric entrypoint and the natural spawner. Fabric creates one instance, whose server listeners
 * run serverStartup and serverTick; the timers are static, so commands and events reach them
 * without the instance.
 */
public class GoatMan implements ModInitializer {
    public static final Random RANDOM = new Random();

    /**
     * One timer per whitelisted dimension id, e.g. "minecraft:overworld". Filled on server start.
     */
    private static final Map<String, Timer> TIMERS = new HashMap<>();

    /**
     * A candidate spawn column is searched this many blocks above and below the victim's height.
     */
    private static final int SPAWN_SEARCH_HEIGHT = 6;
    /**
     * Candidates lie between SPAWN_DISTANCE and SPAWN_DISTANCE plus this many blocks from the
     * victim.
     */
    private static final int SPAWN_SEARCH_WIDTH = 16;
    /**
     * Heard within 48 blocks, beyond the default candidate ring of 24 to 40 blocks.
     */
    private static final float NOISE_VOLUME = 3.0F;

    @Override
    public void onInitialize() {
        ServerConfig.SPEC.load(Paths.get("config", "goat_man-server.json"));

        ModEntityTypes.register();
        ModItems.register();
        ModSounds.register();

        // The entity type needs its attributes registered, or living entities of this type cannot
        // be created.
        FabricDefaultAttributeRegistry.register(ModEntityTypes.GOAT_MAN.get(), GoatManEntity.getAttributeBuilder());
        NetworkHandler.register();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> serverStartup());
        // Runs on every server stop, so abduction state does not carry over to a later server in
        // the same process.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> AbductionManager.clearAll());
        ServerTickEvents.END_SERVER_TICK.register(this::serverTick);

        GoatManEvents.register();
    }

    /**
     * Starts fresh timers for the whitelisted dimensions, dropping those of an earlier server.
     */
    public void serverStartup() {
        TIMERS.clear();

        for (String dimension : ServerConfig.DIMENSION_WHITELIST.get()) {
            Timer timer = new Timer();
            timer.targetSpawn = randomTicks(ServerConfig.CAN_SPAWN_MIN.get(), ServerConfig.CAN_SPAWN_MAX.get());
            timer.targetNoise = randomTicks(ServerConfig.RESET_NOISE_MIN.get(), ServerConfig.RESET_NOISE_MAX.get());
            TIMERS.put(dimension, timer);
        }
    }

    /**
     * Levels without a timer or without players are skipped; the managers tick once per server
     * tick.
     */
    public void serverTick(final MinecraftServer server) {
        for (class_3218 level : server.getAllLevels()) {
            Timer timer = TIMERS.get(level.method_27983().method_29177().toString());
            List<class_3222> players = level.method_18456();

            if (timer == null || players.isEmpty()) {
                continue;
            }

            int goatManCount = countGoatMen(level);

            chooseVictim(timer, players);

            // Without a valid player to haunt, the timers stand still.
            if (timer.victim != null) {
                tickTimers(level, timer, timer.victim, goatManCount);
            }

            GoatEventManager.tick(level, players, timer, goatManCount);
        }

        AbductionManager.tick(server);
        BlockBreakManager.tick(server);
    }

    /**
     * Moves both timers on by the given ticks, kept between 0 and their targets.
     */
    public static boolean speedUpTimers(final String dimension, final int spawnDelta, final int noiseDelta) {
        Timer timer = TIMERS.get(dimension);

        if (timer == null) {
            return false;
        }

        timer.currentSpawn = Math.max(0, Math.min(timer.targetSpawn, timer.currentSpawn + spawnDelta));
        timer.currentNoise = Math.max(0, Math.min(timer.targetNoise, timer.currentNoise + noiseDelta));

        return true;
    }

    @Nullable
    public static class_3222 getCurrentVictim(final String dimension) {
        Timer timer = TIMERS.get(dimension);

        return timer != null ? timer.victim : null;
    }

    /**
     * (current, target) in ticks, or (-1, -1) for an unknown dimension or type.
     */
    public static Pair<Integer, Integer> getTimer(final String dimension, final String type) {
        Timer timer = TIMERS.get(dimension);

        if (timer != null && type.equals("spawn")) {
            return Pair.of((int) timer.currentSpawn, timer.targetSpawn);
        } else if (timer != null && type.equals("noise")) {
            return Pair.of((int) timer.currentNoise, timer.targetNoise);
        }

        return Pair.of(-1, -1);
    }

    /**
     * The victim is kept while it stays valid and in this level; otherwise one of the valid
     * players is drawn, or none.
     */
    private static void chooseVictim(final Timer timer, final List<class_3222> players) {
        if (Utils.isValidTarget(timer.victim) && players.contains(timer.victim)) {
            return;
        }

        List<class_3222> valid = players.stream().filter(Utils::isValidTarget).toList();
        timer.victim = valid.isEmpty() ? null : valid.get(RANDOM.nextInt(valid.size()));
    }

    private static void tickTimers(final class_3218 level, final Timer timer, final class_3222 victim, final int goatManCount) {
        boolean night = !level.method_8530();
        boolean surface = !isCave(level, victim.method_24515());

        timer.currentSpawn = advance(timer.currentSpawn, timer.targetSpawn, night ? ServerConfig.SPAWN_TIMER_NIGHT_MULTIPLIER.get() : 1.0D, surface);
        timer.currentNoise = advance(timer.currentNoise, timer.targetNoise, night ? ServerConfig.NOISE_NIGHT_MULTIPLIER.get() : 1.0D, surface);

        if (timer.currentSpawn >= timer.targetSpawn && RANDOM.nextDouble() < ServerConfig.SPAWN_CHANCE_PER_TICK.get() && goatManCount < ServerConfig.MAXIMUM_AMOUNT.get()) {
            GoatManEntity goatMan = createSpawnCandidate(level, victim);

            // Without a position that passes the rules the timer stays done, and the next lucky
            // tick tries again.
            if (goatMan != null) {
                timer.currentSpawn = 0;

                if (RANDOM.nextDouble() < ServerConfig.CAN_SPAWN_COOLDOWN_CHANCE.get()) {
                    // A cooldown takes the place of this spawn: the next chance comes after
                    // CAN_SPAWN_COOLDOWN seconds.
                    timer.targetSpawn = Utils.secondsToTicks(ServerConfig.CAN_SPAWN_COOLDOWN.get());
                } else {
                    goatMan.method_5943(level, level.method_8404(goatMan.method_24515()), class_3730.NATURAL, null, null);
                    goatMan.hasSpawned = true;
                    level.method_8649(goatMan);
                    timer.targetSpawn = randomTicks(ServerConfig.CAN_SPAWN_MIN.get(), ServerConfig.CAN_SPAWN_MAX.get());
                }
            }
        }

        if (timer.currentNoise >= timer.targetNoise) {
            playNoise(level, victim);
            timer.currentNoise = 0;
            timer.targetNoise = randomTicks(ServerConfig.RESET_NOISE_MIN.get(), ServerConfig.RESET_NOISE_MAX.get());
        }

        // Chance per tick is frequency / 400: at 1.0 about one group every 400 ticks, the pace of
        // vanilla's animal spawn cycle.
        if (ServerConfig.OMEN_GOAT_ENABLED.get() && RANDOM.nextDouble() < ServerConfig.OMEN_GOAT_FREQUENCY.get() / 400.0D) {
            spawnOmenGoats(level, victim);
        }
    }

    /**
     * The night multiplier speeds the timer up. The surface multiplier scales its length: 0.3
     * turns 300 seconds into 90, and 0 gives a zero-length timer.
     */
    private static double advance(final double current, final int target, final double nightMultiplier, final boolean surface) {
        double surfaceMultiplier = surface ? ServerConfig.SURFACE_TIMER_MULTIPLIER.get() : 1.0D;
        double next = surfaceMultiplier <= 0.0D ? target : current + nightMultiplier / surfaceMultiplier;

        return Math.min(target, next);
    }

    /**
     * A goat man placed at a ground position near the victim that passes every spawn rule, not
     * yet added to the level; null when the drawn position fails.
     */
    @Nullable
    private static GoatManEntity createSpawnCandidate(final class_3218 level, final class_3222 victim) {
        class_2338 pos = findGround(level, victim);

        if (pos == null || pos.method_10264() > ServerConfig.SPAWN_HEIGHT.get()) {
            return null;
        }

        boolean cave = isCave(level, pos);

        if (cave ? !ServerConfig.SPAWN_IN_CAVES.get() : !ServerConfig.ALLOW_SURFACE_SPAWN.get()) {
            return null;
        }

        // The sky light counts as dimmed by the time of day, so the open surface is dark only at
        // night.
        if (level.getBrightness(LightLayer.SKY, pos) - level.getSkyDarken() > ServerConfig.SKY_LIGHT_LEVEL.get() || level.getBrightness(LightLayer.BLOCK, pos) > ServerConfig.BLOCK_LIGHT_LEVEL.get()) {
            return null;
        }

        GoatManEntity goatMan = ModEntityTypes.GOAT_MAN.get().method_5883(level);

        if (goatMan == null) {
            return null;
        }

        goatMan.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, RANDOM.nextFloat() * 360.0F, 0.0F);

        // The surface biome list applies only on the surface.
        if (!cave && !ServerConfig.isInValidBiome(goatMan)) {
            return null;
        }

        double minDistance = ServerConfig.SPAWN_DISTANCE.get();

        for (class_3222 player : level.method_18456()) {
            if (player.method_5858(goatMan) < minDistance * minDistance) {
                return null;
            }
        }

        if (ServerConfig.CHECK_PATH_TO_SPAWN.get()) {
            // Ground navigation plans no path for a mob in the air, and the position is on the
            // ground. Stopping afterwards drops the direct target the request leaves behind.
            goatMan.setOnGround(true);
            class_11 path = goatMan.method_5942().method_6349(victim, 0);
            goatMan.method_5942().method_6340();

            if (path == null || !path.canReach()) {
                return null;
            }
        }

        return goatMan;
    }

    /**
     * Sends one of the eight goat noises from a point of the spawn ring around the victim.
     */
    private static void playNoise(final class_3218 level, final class_3222 victim) {
        List<RegistryObject<class_3414>> noises = List.of(ModSounds.GOATNOISE_1, ModSounds.GOATNOISE_2, ModSounds.GOATNOISE_3, ModSounds.GOATNOISE_4,
                ModSounds.GOATNOISE_5, ModSounds.GOATNOISE_6, ModSounds.GOATNOISE_7, ModSounds.GOATNOISE_8);
        CaveSound sound = new CaveSound(noises.get(RANDOM.nextInt(noises.size())).get().method_14833(), ringPosition(victim, 0).method_10062(), NOISE_VOLUME, 1.0F);

        if (ServerConfig.ONLY_PLAY_NOISE_TO_TARGET.get()) {
            NetworkHandler.sendCaveSound(victim, sound);
        } else {
            for (class_3222 player : level.method_18456()) {
                NetworkHandler.sendCaveSound(player, sound);
            }
        }
    }

    /**
     * A group of OMEN_GOAT_SIZE_MIN to OMEN_GOAT_SIZE_MAX goats at one ground position near the
     * victim.
     */
    private static void spawnOmenGoats(final class_3218 level, final class_3222 victim) {
        class_2338 pos = findGround(level, victim);

        if (pos == null) {
            return;
        }

        int count = randomBetween(ServerConfig.OMEN_GOAT_SIZE_MIN.get(), ServerConfig.OMEN_GOAT_SIZE_MAX.get());

        for (int i = 0; i < count; i++) {
            class_6053 goat = class_1299.GOAT.method_5883(level);

            if (goat != null) {
                goat.method_5808(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D, RANDOM.nextFloat() * 360.0F, 0.0F);
                goat.method_5943(level, level.method_8404(pos), class_3730.NATURAL, null, null);
                level.method_8649(goat);
            }
        }
    }

    /**
     * Draws a point of the ring around the victim and moves it down onto the first block with
     * room above, within SPAWN_SEARCH_HEIGHT of the victim's height. Null when the column has none.
     */
    @Nullable
    private static class_2338 findGround(final class_3218 level, final class_3222 victim) {
        class_2338.class_2339 pos = ringPosition(victim, SPAWN_SEARCH_HEIGHT);

        return SpawnUtilInvoker.goatMan$moveToPossibleSpawnPosition(level, SPAWN_SEARCH_HEIGHT, pos, SpawnUtil.Strategy.ON_TOP_OF_COLLIDER) ? pos.method_10062() : null;
    }

    /**
     * A random point SPAWN_DISTANCE to SPAWN_DISTANCE + SPAWN_SEARCH_WIDTH blocks from the victim,
     * raised by the given height.
     */
    private static class_2338.class_2339 ringPosition(final class_1297 victim, final int raise) {
        double distance = ServerConfig.SPAWN_DISTANCE.get() + RANDOM.nextInt(SPAWN_SEARCH_WIDTH + 1);
        double angle = RANDOM.nextDouble() * Math.PI * 2.0D;

        return new class_2338.class_2339(victim.method_23317() + Math.cos(angle) * distance, victim.method_23318() + raise, victim.method_23321() + Math.sin(angle) * distance);
    }

    /**
     * Same test as the goat man's own: no sky above and below sea level.
     */
    private static boolean isCave(final class_3218 level, final class_2338 pos) {
        return !level.method_8311(pos) && pos.method_10264() < level.method_8615();
    }

    private static int countGoatMen(final class_3218 level) {
        int count = 0;

        for (class_1297 entity : level.getAllEntities()) {
            if (entity instanceof GoatManEntity && entity.method_5805()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Seconds drawn from min to max inclusive, in ticks.
     */
    private static int randomTicks(final int minSeconds, final int maxSeconds) {
        return Utils.secondsToTicks(randomBetween(minSeconds, maxSeconds));
    }

    /**
     * Inclusive on both ends; reversed bounds are swapped.
     */
    private static int randomBetween(final int a, final int b) {
        return RANDOM.nextInt(Math.min(a, b), Math.max(a, b) + 1);
    }
}
