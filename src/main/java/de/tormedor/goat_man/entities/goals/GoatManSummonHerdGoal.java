/*
 * Occasionally spawns a small herd of goats around the goat man while no nearby player can see it.
 * m_8036_ runs a chain of checks (config switch, game rule, visibility, biome, cooldown, local
 * goat count) before a random roll. m_8056_ records the summon time and places goats on random
 * nearby columns, and m_8045_ always returns false. isValidBiome serves both steps: it checks the
 * goat man's position when deciding and each spawn spot when placing. lastSummonGameTime is the
 * only state.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.registry.ModTags;
import de.tormedor.goat_man.util.Utils;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;

public class GoatManSummonHerdGoal extends Goal {
    /** Average ticks between attempts at {@link ServerConfig#SUMMON_HERD_CHANCE} = 1.0 (20s) */
    private static final double BASE_SPAWN_INTERVAL = 400.0;
    /**
     * Measured from the last summon, or from a check that found the area already holding 16 or
     * more goats.
     */
    private static final long MIN_SUMMON_COOLDOWN_TICKS = 2400L;
    private static final double NEARBY_RADIUS = 48.0;
    private static final int NEARBY_GOAT_CAP = 16;

    /** Not saved, so the cooldown resets on reload */
    private long lastSummonGameTime = Long.MIN_VALUE;

    private final GoatManEntity goatMan;

    public GoatManSummonHerdGoal(final GoatManEntity goatMan) {
        this.goatMan = goatMan;
    }

    @Override
    public boolean m_8036_() {
        if (!ServerConfig.SUMMON_HERD.get()) {
            return false;
        }

        if (goatMan.m_20145_()) {
            return false;
        }

        if (!(goatMan.m_9236_() instanceof final ServerLevel level)) {
            return false;
        }

        if (!level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return false;
        }

        double frequency = ServerConfig.SUMMON_HERD_CHANCE.get();
        if (frequency <= 0.0) {
            return false;
        }

        // A player counts as seeing the goat man when m_20280_ is at most 64*64 and m_142582_
        // holds; any such player blocks summoning.
        boolean goatManVisible = !level.m_8795_(player -> player.m_20280_(goatMan) <= (64 * 64) && player.m_142582_(goatMan) && !goatMan.m_20145_()).isEmpty();

        if (goatManVisible) {
            return false;
        }

        if (!isValidBiome(level, goatMan.m_20183_())) {
            return false;
        }

        long now = level.m_46467_();

        // Long.MIN_VALUE marks no summon yet; without this guard, now minus MIN_VALUE would
        // overflow negative and block forever. Example: a summon at 10000 blocks a check at 12000
        // (2000 < 2400) but allows one at 12400.
        if (lastSummonGameTime != Long.MIN_VALUE && now - lastSummonGameTime < MIN_SUMMON_COOLDOWN_TICKS) {
            return false;
        }

        int nearbyGoats = level.m_45976_(Goat.class, new AABB(goatMan.m_20183_()).m_82400_(NEARBY_RADIUS)).size();

        if (nearbyGoats >= NEARBY_GOAT_CAP) {
            /* Area is already full of goats - start the cooldown anyway */
            lastSummonGameTime = now;
            return false;
        }

        // The chance per call is frequency/400, so 1.0 gives 0.0025 and 0.5 gives 0.00125.
        return goatMan.m_217043_().m_188500_() < frequency / BASE_SPAWN_INTERVAL;
    }

    @Override
    public void m_8056_() {
        final ServerLevel level = (ServerLevel) goatMan.m_9236_();
        lastSummonGameTime = level.m_46467_();

        BlockPos origin = goatMan.m_20183_();

        // Herd size is MIN plus an offset below max-min+1. For example, MIN 2 and MAX 5 give a
        // bound of 4. Math.max keeps the bound at 1 when MAX is below MIN, so the size is then
        // just MIN.
        int count = ServerConfig.SUMMON_HERD_SIZE_MIN.get() + goatMan.m_217043_().m_188503_(Math.max(1, ServerConfig.SUMMON_HERD_SIZE_MAX.get() - ServerConfig.SUMMON_HERD_SIZE_MIN.get() + 1));
        int spawned = 0;
        int attempts = 0;

        // Eight attempts per requested goat cap the loop, so the herd may end up smaller than
        // count.
        while (spawned < count && attempts < count * 8) {
            attempts++;

            int dx = goatMan.m_217043_().m_188503_(17) - 8;
            int dz = goatMan.m_217043_().m_188503_(17) - 8;
            BlockPos candidate = origin.m_7918_(dx, 0, dz);

            // Scans from origin height down to 4 blocks lower for a floor passing m_60804_ with
            // two blocks passing m_60795_ above it.
            for (int dy = 0; dy <= 4; dy++) {
                final BlockPos below = candidate.m_6625_(dy);
                final BlockPos feet = below.m_7494_();

                if (!level.m_8055_(below).m_60804_(level, below)) {
                    continue;
                }

                if (!level.m_8055_(feet).m_60795_() || !level.m_8055_(feet.m_7494_()).m_60795_()) {
                    continue;
                }

                /* No sky access here, try another column */
                if (ServerConfig.SUMMON_HERD_SURFACE_ONLY.get() && !level.m_45527_(feet)) {
                    break;
                }

                if (!isValidBiome(level, feet)) {
                    break;
                }

                Goat goat = EntityType.f_147035_.m_20615_(level);

                if (goat != null) {
                    goat.m_7678_(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5, goatMan.m_217043_().m_188501_() * 360.0F, 0.0F);
                    goat.m_6518_(level, level.m_6436_(feet), MobSpawnType.NATURAL, null, null);
                    Utils.getPersistentData(goat).m_128379_("goat_man_spawned", true);
                    Utils.getPersistentData(goat).m_128356_("goat_man_spawn_time", level.m_46467_());
                    level.m_7967_(goat);
                    spawned++;
                }

                // One spawn try per column, even when creation returned null, which uses the
                // attempt without adding to spawned.
                break;
            }
        }
    }

    @Override
    public boolean m_8045_() {
        return false;
    }

    /**
     * In whitelist mode the biome must be listed, and in blacklist mode it must not be. With the
     * override on, membership means the key's m_135782_ string is in the config list, and a holder
     * without a key counts as unlisted. Otherwise the GOAT_MAN_SURFACE_BIOMES tag decides.
     */
    private boolean isValidBiome(final ServerLevel level, final BlockPos position) {
        Holder<Biome> biome = level.m_204166_(position);
        boolean isWhitelist = ServerConfig.SURFACE_BIOMES_IS_WHITELIST.get();
        boolean isBiomeInList;

        if (ServerConfig.OVERRIDE_BIOME_DATAPACK_CONFIG.get()) {
            Optional<ResourceKey<Biome>> unwrapped = biome.m_203543_();
            isBiomeInList = unwrapped.map(key -> ServerConfig.SURFACE_BIOMES.get().contains(key.m_135782_().toString())).orElse(false);
        } else {
            isBiomeInList = biome.m_203656_(ModTags.GOAT_MAN_SURFACE_BIOMES);
        }

        return (isWhitelist && isBiomeInList) || (!isWhitelist && !isBiomeInList);
    }
}
