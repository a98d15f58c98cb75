/*
 * Runs two timed goat events per level, advanced by repeated calls to tick. Each level gets a
 * State that records which event is active and holds either the frozen watch goats with their
 * countdown, or the single charger goat with its target player, phase and phase countdown. When no
 * event is running and no Goat Man is counted, tick rolls a chance to start a watch and, if none
 * starts, a charger. onPlayerAttackEntity and onPlayerInteractEntity end or shrink an event when a
 * player hits or uses one of its goats. Released watch goats get a timestamp in their persistent
 * data, which keeps them out of new watches until a cooldown passes.
 */
package de.tormedor.goat_man.util;

import de.tormedor.goat_man.GoatMan;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.entities.goals.Roll;
import de.tormedor.goat_man.registry.ModEntityTypes;
import de.tormedor.goat_man.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_2183;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_6053;

public class GoatEventManager {
    /**
     * At most one event is active per State, and new events are only rolled while it is NONE.
     */
    private enum EventType {
        NONE,
        WATCH,
        CHARGER
    }

    /**
     * FOLLOW runs first for a random configured length, then startRush switches to RUSH, which
     * lasts at most RUSH_MAX_TICKS.
     */
    private enum ChargerPhase {
        FOLLOW,
        RUSH
    }

    /**
     * Compared against method_5739(player) on each rush tick; a value at or below it counts as a
     * hit.
     */
    private static final double HIT_DISTANCE = 1.4;
    /**
     * A rush that has not hit by the end of this many ticks ends in resolveMiss.
     */
    private static final int RUSH_MAX_TICKS = Utils.secondsToTicks(4);

    /**
     * Mutable per-level event state. The watch fields matter only while active is WATCH, and the
     * charger fields only while it is CHARGER; resetCharger nulls the charger fields when that
     * event ends.
     */
    private static class State {
        EventType active = EventType.NONE;

        /**
         * Filled by tryStartWatch, pruned of dead goats each tick, and emptied when the watch ends
         * or a player disturbs it.
         */
        final List<class_6053> watchGoats = new ArrayList<>();
        int watchTicksRemaining;

        class_6053 chargerGoat;
        class_3222 chargerPlayer;
        ChargerPhase chargerPhase;
        /**
         * Counts down in tickCharger: in FOLLOW it holds the remaining stalk time, in RUSH the
         * time left before a miss.
         */
        int chargerPhaseTicks;
    }

    /**
     * One State per level id string, so each level runs its own event independently; entries are
     * created on demand and nothing here removes them.
     */
    private static final Map<String, State> STATES = new HashMap<>();

    /**
     * Persistent-data key holding the game time at which a goat was last released from a watch;
     * isOnReleaseCooldown reads it.
     */
    private static final String RELEASE_TIME_TAG = "goat_man_watch_release_time";

    /**
     * Keys by the string form of the level's identifier and creates an empty State the first time
     * a level is seen.
     */
    private static State stateFor(final class_3218 level) {
        return STATES.computeIfAbsent(level.method_27983().method_29177().toString(), key -> new State());
    }

    /**
     * While an event is active, tick only advances it. Otherwise a new event can start only when
     * goatManCount is 0 and the timer's gap to its next spawn exceeds the configured buffer.
     */
    public static void tick(final class_3218 level, final List<class_3222> players, final Timer timer, final int goatManCount) {
        // With no players the active event is paused, not advanced, because there is nobody to
        // target.
        if (players.isEmpty()) {
            return;
        }

        State state = stateFor(level);

        if (state.active == EventType.WATCH) {
            tickWatch(players, state);
            return;
        }

        if (state.active == EventType.CHARGER) {
            tickCharger(level, players, state);
            return;
        }

        if (goatManCount > 0) {
            return;
        }

        int buffer = Utils.secondsToTicks(ServerConfig.EVENT_GOATMAN_BUFFER.get());

        // Skips while the remaining gap is at most the buffer. For example, target 6000, current
        // 5800 and a 200-tick buffer give 200 <= 200, so no event starts.
        if ((timer.targetSpawn - timer.currentSpawn) <= buffer) {
            return;
        }

        // The night multiplier applies when method_8530 returns false, and it scales both event
        // frequencies.
        boolean night = !level.method_8530();
        double nightMultiplier = night ? ServerConfig.EVENT_NIGHT_FREQUENCY_MULTIPLIER.get() : 1.0D;

        // Chance per call is frequency / 400.
        if (ServerConfig.EVENT_WATCH_ENABLED.get()) {
            double frequency = ServerConfig.EVENT_WATCH_FREQUENCY.get() * nightMultiplier;

            // Example: a frequency of 2 with a night multiplier of 1.5 gives 3 / 400, a 0.75%
            // chance per call. A frequency of 0 or below skips the roll.
            if (frequency > 0 && GoatMan.RANDOM.nextDouble() < frequency / 400.0D) {
                // If no eligible goat is near any player, control falls through, so the charger
                // can still roll in the same call.
                if (tryStartWatch(level, players, state)) {
                    return;
                }
            }
        }

        if (ServerConfig.EVENT_CHARGER_ENABLED.get()) {
            double frequency = ServerConfig.EVENT_CHARGER_FREQUENCY.get() * nightMultiplier;

            if (frequency > 0 && GoatMan.RANDOM.nextDouble() < frequency / 400.0D) {
                tryStartCharger(level, players, state);
            }
        }
    }

    // ---- WATCH EVENT ----

    private static boolean tryStartWatch(final class_3218 level, final List<class_3222> players, final State state) {
        // Gathers every live goat within the radius of any player that is not already listed and
        // not on cooldown. The contains check stops a goat near several players from being added
        // twice. Returns false only when none qualify, and active then stays NONE.
        double radius = ServerConfig.EVENT_WATCH_RADIUS.get();

        for (class_3222 player : players) {
            List<class_6053> goats = level.method_18467(class_6053.class, new class_238(player.method_24515()).method_1014(radius));

            for (class_6053 goat : goats) {
                if (goat.method_5805() && !state.watchGoats.contains(goat) && !isOnReleaseCooldown(level, goat)) {
                    state.watchGoats.add(goat);
                }
            }
        }

        if (state.watchGoats.isEmpty()) {
            return false;
        }

        // Freeze every watching goat.
        for (class_6053 goat : state.watchGoats) {
            freeze(goat);
        }

        int min = ServerConfig.EVENT_WATCH_DURATION_MIN.get();
        int max = ServerConfig.EVENT_WATCH_DURATION_MAX.get();

        // Swapping reversed bounds from the config keeps nextInt from getting an origin above its
        // bound.
        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }

        // The max + 1 makes the upper second inclusive: min 5 and max 10 pick from the ticks of 5
        // seconds up to just under 11 seconds.
        state.watchTicksRemaining = GoatMan.RANDOM.nextInt(Utils.secondsToTicks(min), Utils.secondsToTicks(max + 1));
        state.active = EventType.WATCH;

        return true;
    }

    /**
     * Each tick turns every frozen goat toward its nearest player and zeroes its horizontal
     * motion. The event ends early once no goats remain; at the end of the countdown the remaining
     * goats are unfrozen and stamped.
     */
    private static void tickWatch(final List<class_3222> players, final State state) {
        // Dead goats are dropped without being unfrozen or stamped.
        state.watchGoats.removeIf(goat -> !goat.method_5805());

        if (state.watchGoats.isEmpty()) {
            state.active = EventType.NONE;
            return;
        }

        for (class_6053 goat : state.watchGoats) {
            // Look back towards the nearest player.
            class_3222 nearest = nearestPlayer(goat, players);

            if (nearest != null) {
                goat.method_5702(class_2183.class_2184.field_9851, nearest.method_5836(1.0F));
            }

            class_243 motion = goat.method_18798();
            // Only the y component of the motion is kept, so a frozen goat still moves vertically.
            goat.method_18800(0.0D, motion.field_1351, 0.0D);
        }

        state.watchTicksRemaining--;

        if (state.watchTicksRemaining <= 0) {
            for (class_6053 goat : state.watchGoats) {
                unfreeze(goat);
                markReleased(goat);
            }

            state.watchGoats.clear();
            state.active = EventType.NONE;
        }
    }

    // ---- CHARGER EVENT ----

    private static void tryStartCharger(final class_3218 level, final List<class_3222> players, final State state) {
        // Picks one random player and one random goat within the charger radius. With no goat
        // nearby, nothing in the state changes and the event stays NONE.
        class_3222 player = players.get(GoatMan.RANDOM.nextInt(players.size()));
        double radius = ServerConfig.EVENT_CHARGER_RADIUS.get();
        List<class_6053> goats = level.method_18467(class_6053.class, new class_238(player.method_24515()).method_1014(radius));

        if (goats.isEmpty()) {
            return;
        }

        class_6053 goat = goats.get(GoatMan.RANDOM.nextInt(goats.size()));

        state.chargerGoat = goat;
        state.chargerPlayer = player;
        state.chargerPhase = ChargerPhase.FOLLOW;

        int min = ServerConfig.EVENT_CHARGER_FOLLOW_DURATION_MIN.get();
        int max = ServerConfig.EVENT_CHARGER_FOLLOW_DURATION_MAX.get();

        if (max < min) {
            int t = min;
            min = max;
            max = t;
        }

        // Same inclusive range rule as the watch duration.
        state.chargerPhaseTicks = GoatMan.RANDOM.nextInt(Utils.secondsToTicks(min), Utils.secondsToTicks(max + 1));

        // Sets only method_5803, the same flag that releaseCharger clears.
        goat.method_5803(true);
        state.active = EventType.CHARGER;
    }

    /**
     * The event ends if the goat is gone. If the player is dead, null or missing from the passed
     * list, the goat is first released and then the event ends. On the tick that FOLLOW's count
     * reaches 0, startRush runs and control falls through into the rush code, so the first rush
     * step happens in that same tick.
     */
    private static void tickCharger(final class_3218 level, final List<class_3222> players, final State state) {
        class_6053 goat = state.chargerGoat;
        class_3222 player = state.chargerPlayer;

        if (goat == null || !goat.method_5805()) {
            resetCharger(state);
            return;
        }

        if (player == null || !player.method_5805() || !players.contains(player)) {
            releaseCharger(goat);
            resetCharger(state);
            return;
        }

        if (state.chargerPhase == ChargerPhase.FOLLOW) {
            state.chargerPhaseTicks--;

            if (state.chargerPhaseTicks > 0) {
                // Stalk the player, keeping some distance.
                goat.method_5988().method_6226(player, 30.0F, 30.0F);

                double dist = goat.method_5739(player);
                double followDistance = ServerConfig.EVENT_CHARGER_FOLLOW_DISTANCE.get();
                double walkSpeed = ServerConfig.EVENT_CHARGER_WALK_SPEED.get();

                // Beyond the follow distance the goat walks toward the player's current position;
                // within it the goat stops, so it trails at about that distance.
                if (dist > followDistance) {
                    goat.method_5942().method_6337(player.method_23317(), player.method_23318(), player.method_23321(), walkSpeed);
                } else {
                    goat.method_5942().method_6340();
                }

                return;
            }

            startRush(level, state, goat);
        }

        // Reached both in RUSH and on the tick when FOLLOW switches to RUSH. Because the miss
        // check returns first, hit checks run on at most RUSH_MAX_TICKS - 1 calls.
        state.chargerPhaseTicks--;

        // Rush timed out without a hit; the goat vanishes.
        if (state.chargerPhaseTicks <= 0) {
            resolveMiss(level, goat, state);
            return;
        }

        double rushSpeed = ServerConfig.EVENT_CHARGER_RUSH_SPEED.get();
        // The path is re-aimed at the player's current position on every rush tick.
        goat.method_5942().method_6337(player.method_23317(), player.method_23318(), player.method_23321(), rushSpeed);
        goat.method_5988().method_6226(player, 30.0F, 30.0F);

        if (goat.method_5739(player) <= HIT_DISTANCE) {
            resolveHit(level, goat, player, state);
        }
    }

    private static void startRush(final class_3218 level, final State state, final class_6053 goat) {
        // Plays a scream at the goat's block position, then resets the countdown and clears the
        // stalking path.
        class_3414 scream = pickChargeScream();

        level.method_8396(null, goat.method_24515(), scream, class_3419.field_15251, 2.0F, 1.0F);

        state.chargerPhase = ChargerPhase.RUSH;
        state.chargerPhaseTicks = RUSH_MAX_TICKS;

        // Clear the follow path before the rush starts.
        goat.method_5942().method_6340();
    }

    private static class_3414 pickChargeScream() {
        // nextInt(3) yields 0, 1 or 2, and default covers 2, so each scream has a one-in-three
        // chance.
        return switch (GoatMan.RANDOM.nextInt(3)) {
            case 0 -> ModSounds.GOATSCREAM_1.get();
            case 1 -> ModSounds.GOATSCREAM_2.get();
            default -> ModSounds.GOATSCREAM_7.get();
        };
    }

    /**
     * Applies the configured damage (skipped at 0 or below) and a status effect lasting the
     * darkness duration. It may spawn a Goat Man by chance, then always removes the goat and ends
     * the event.
     */
    private static void resolveHit(final class_3218 level, final class_6053 goat, final class_3222 player, final State state) {
        float damage = ServerConfig.EVENT_CHARGER_DAMAGE.get().floatValue();

        if (damage > 0) {
            player.method_5643(level.method_48963().method_48812(goat), damage);
        }

        int darknessTicks = Utils.secondsToTicks(ServerConfig.EVENT_CHARGER_DARKNESS_DURATION.get());

        player.method_6092(new class_1293(class_1294.field_38092, darknessTicks, 0, false, false));

        double chance = ServerConfig.EVENT_CHARGER_GOATMAN_CHANCE.get();

        // The chance is compared with a uniform double in [0, 1), so 0.25 spawns on about a
        // quarter of hits and 1.0 spawns on every hit.
        if (chance > 0 && GoatMan.RANDOM.nextDouble() < chance) {
            spawnReplacementGoatMan(level, goat, player);
        }

        // The replacement reads the goat's position, so it has to be spawned before vanish removes
        // the goat.
        vanish(level, goat);
        resetCharger(state);
    }

    private static void resolveMiss(final class_3218 level, final class_6053 goat, final State state) {
        vanish(level, goat);
        resetCharger(state);
    }

    /**
     * Creates a Goat Man, copies the goat's coordinates and its method_36454 value, initialises
     * it, and sets it up to chase the given player before adding it to the level. If creation
     * returns null, the method returns without doing anything.
     */
    private static void spawnReplacementGoatMan(final class_3218 level, final class_6053 goat, final class_3222 player) {
        GoatManEntity goatMan = ModEntityTypes.GOAT_MAN.get().method_5883(level);

        if (goatMan == null) {
            return;
        }

        goatMan.method_5808(goat.method_23317(), goat.method_23318(), goat.method_23321(), goat.method_36454(), 0.0F);
        goatMan.method_5943(level, level.method_8404(goat.method_24515()), class_3730.field_16461, null, null);

        // Mark as already spawned and start directly in the chase roll.
        goatMan.hasSpawned = true;
        goatMan.method_5980(player);
        goatMan.method_19540(true);
        goatMan.currentRoll = Roll.CHASE;

        // Added last, so the entity enters the level with its chase state already set.
        level.method_8649(goatMan);
    }

    private static void vanish(final class_3218 level, final class_6053 goat) {
        // Spawns particles at the goat's x and z, with y raised by half of method_17682, then
        // removes the goat with method_31472.
        level.method_14199(class_2398.field_11203,
                goat.method_23317(),
                goat.method_23318() + (goat.method_17682() * 0.5D),
                goat.method_23321(),
                12,
                0.3D,
                0.3D,
                0.3D, 0.02D);

        goat.method_31472();
    }

    /**
     * Touches only the state, not the goat, so callers that leave the goat alive call
     * releaseCharger first. chargerPhaseTicks is left as it is and is overwritten on the next
     * start.
     */
    private static void resetCharger(final State state) {
        state.chargerGoat = null;
        state.chargerPlayer = null;
        state.chargerPhase = null;
        state.active = EventType.NONE;
    }

    // ---- SHARED HELPERS ----

    private static void markReleased(final class_6053 goat) {
        // Stamps the current game time only when the goat's level is a class_3218; otherwise the
        // goat gets no cooldown.
        if (goat.method_37908() instanceof class_3218 level) {
            Utils.getPersistentData(goat).method_10544(RELEASE_TIME_TAG, level.method_8510());
        }
    }

    private static boolean isOnReleaseCooldown(final class_3218 level, final class_6053 goat) {
        class_2487 data = Utils.getPersistentData(goat);

        // A goat that was never released has no cooldown.
        if (!data.method_10545(RELEASE_TIME_TAG)) {
            return false;
        }

        long releasedAt = data.method_10537(RELEASE_TIME_TAG);
        long cooldownTicks = Utils.secondsToTicks(ServerConfig.EVENT_WATCH_RELEASE_COOLDOWN.get());

        // Example: released at 1000, now 1300 and a cooldown of 600 ticks give 300 < 600, so the
        // goat is still cooling down.
        return (level.method_8510() - releasedAt) < cooldownTicks;
    }

    /**
     * Sets both flags; unfreeze clears both, while releaseCharger clears only method_5803.
     */
    private static void freeze(final class_6053 goat) {
        goat.method_5977(true);
        goat.method_5803(true);
    }

    private static void unfreeze(final class_6053 goat) {
        goat.method_5977(false);
        goat.method_5803(false);
    }

    private static void releaseCharger(final class_6053 goat) {
        goat.method_5803(false);
        goat.method_5942().method_6340();
    }

    /**
     * Linear scan by method_5858 in which ties keep the earlier player. Returns null only for an
     * empty list, and tick never passes one.
     */
    private static class_3222 nearestPlayer(final class_6053 goat, final List<class_3222> players) {
        class_3222 nearest = null;
        double best = Double.MAX_VALUE;

        for (class_3222 player : players) {
            double dist = goat.method_5858(player);

            if (dist < best) {
                best = dist;
                nearest = player;
            }
        }

        return nearest;
    }

    // ---- ATTACK INTERCEPTION ----

    public static boolean onPlayerAttackEntity(final class_1297 target, final class_3222 attacker) {
        // Returns true only when a watch goat was replaced by a Goat Man and removed; every other
        // path returns false. Checks each level's State in turn and stops at the first one that
        // holds the goat.
        if (!(target instanceof class_6053 goat)) {
            return false;
        }

        for (State state : STATES.values()) {
            if (state.active == EventType.CHARGER && state.chargerGoat == goat) {
                // Attacking the charging goat just releases it, without spawning a Goat Man.
                releaseCharger(goat);
                resetCharger(state);

                return false;
            }

            if (state.watchGoats.contains(goat)) {
                double chance = ServerConfig.EVENT_WATCH_GOATMAN_CHANCE.get();

                // The instanceof binds level for the spawn and vanish. On a level that is not a
                // class_3218, the goat is released just as on a failed roll.
                if (chance > 0 && GoatMan.RANDOM.nextDouble() < chance && goat.method_37908() instanceof class_3218 level) {
                    spawnReplacementGoatMan(level, goat, attacker);
                    vanish(level, goat);

                    // Removed before the loop, so the vanished goat is neither unfrozen nor
                    // stamped.
                    state.watchGoats.remove(goat);

                    // Free all watch goats when one is disturbed.
                    for (class_6053 other : state.watchGoats) {
                        unfreeze(other);
                        markReleased(other);
                    }

                    state.watchGoats.clear();
                    state.active = EventType.NONE;

                    return true;
                }

                // Failed roll: only this goat is released, and the others keep watching.
                state.watchGoats.remove(goat);

                unfreeze(goat);
                markReleased(goat);

                return false;
            }
        }

        return false;
    }

    /**
     * remove returns true only for the State that holds the goat, which ends the search. Charger
     * goats are not affected, and a watch left without goats ends on its next tick.
     */
    public static void onPlayerInteractEntity(final class_1297 target) {
        if (!(target instanceof class_6053 goat)) {
            return;
        }

        // Interacting with a watch goat just releases it.
        for (State state : STATES.values()) {
            if (state.watchGoats.remove(goat)) {
                unfreeze(goat);
                markReleased(goat);

                return;
            }
        }
    }
}
