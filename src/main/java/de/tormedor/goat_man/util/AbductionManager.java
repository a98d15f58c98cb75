package de.tormedor.goat_man.util;

import de.tormedor.goat_man.GoatMan;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.network.BlackoutPacket;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.registry.ModSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1541;
import net.minecraft.class_1661;
import net.minecraft.class_1738;
import net.minecraft.class_1740;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1831;
import net.minecraft.class_1834;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3486;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Strike system manager. {@link #onPossibleLethalHit} is called before a hit is applied and
 * returns {@code true} if the hit was consumed by an abduction. On actual death,
 * {@link #onPlayerDeath} resets the count.
 *
 * Strike behavior:
 * <ul>
 *   <li>1st - "curiosity": stash chest, teleport, blackout and post-blackout effects.</li>
 *   <li>2nd - "play": same, with stronger effects, configurable armor theft and a chance for a rigged chest.</li>
 *   <li>3rd and later - "bored": the stash chest is always rigged, and there is a configurable chance to be killed instead.</li>
 * </ul>
 */
public class AbductionManager {
    /**
     * Both tags are kept in the player's persistent data, so strikes and the decay clock survive
     * relogs.
     */
    private static final String STRIKES_TAG = "goat_man_abduction_strikes";
    private static final String LAST_INTERACTION_TAG = "goat_man_abduction_last_interaction";

    /** Game time between decay checks (1 minute). */
    private static final int DECAY_CHECK_INTERVAL = Utils.secondsToTicks(60);
    /** Minimum distance between the teleport destination and the Goat Man. */
    private static final double MIN_DISTANCE_FROM_GOATMAN = 16.0;
    private static final int TELEPORT_SEARCH_ATTEMPTS = 24;
    private static final int CHEST_SEARCH_ATTEMPTS = 16;

    /** Game time at which the abduction invulnerability ends, per player UUID. */
    private static final Map<UUID, Long> INVULNERABLE_UNTIL = new ConcurrentHashMap<>();

    /** Effects applied after the blackout ends. */
    private record PendingEffect(long applyAtGameTime, int tierEffectTicks, int strength) {}
    private static final Map<UUID, PendingEffect> PENDING_EFFECTS = new ConcurrentHashMap<>();

    private AbductionManager() { }

    /* ========================== Entry points ========================= */

    /**
     * Called BEFORE a potentially lethal hit is applied. Runs the whole abduction sequence.
     * Returns {@code true} if the hit was "consumed" (no damage applied).
     */
    public static boolean onPossibleLethalHit(final class_3222 player, final class_1282 damageSource, final float amount) {
        if (!ServerConfig.ABDUCTION_ENABLED.get()) {
            return false;
        }
        // Only hits attributed to the Goat Man count.
        if (!(damageSource.method_5529() instanceof GoatManEntity goatMan)) {
            return false;
        }
        // Players matching these checks, or already dead, never trigger an abduction.
        if (player.method_7337() || player.method_7325() || !player.method_5805()) {
            return false;
        }
        // Only a hit that would kill the player can trigger an abduction.
        final boolean wouldBeLethal = amount >= player.method_6032();
        if (!wouldBeLethal) {
            return false;
        }

        final int currentStrikes = getStrikes(player);

        /*
         * With fewer than two strikes the base kill chance is zero; afterwards it is the
         * inverse of the configured abduct chance.
         */
        final double baseKillChance = currentStrikes < 2 ? 0.0 : 1 - ServerConfig.ABDUCTION_BORED_ABDUCT_CHANCE.get();
        /* Anger raises the kill chance, capped at 90%. */
        final double killChance = Math.min(baseKillChance + goatMan.getAngerKillBonus(), 0.9);
        // Abduction wins when the roll is at or above killChance, so a killChance of 0 always
        // abducts. Example: an abduct chance of 0.6 gives a base of 0.4, and an anger bonus of 0.3
        // raises it to 0.7. The 0.9 cap always leaves at least a 10% abduction chance.
        final boolean abduct = GoatMan.RANDOM.nextDouble() >= killChance;
        if (!abduct) {
            // Hit is not consumed, the normal death happens.
            return false;
        }

        // performAbduction gets the new strike number to pick the stage. The count is stored only
        // afterwards, so the stored value still reads as the old count during the sequence.
        final int newStrike = currentStrikes + 1;
        performAbduction(goatMan, player, newStrike);
        setStrikes(player, newStrike);
        setLastInteraction(player, player.method_37908().method_8510());
        return true;
    }

    /** Resets the strike count. */
    public static void onPlayerDeath(final class_3222 player) {
        setStrikes(player, 0);
        // Death also restarts the decay clock, so decay counts from the death.
        setLastInteraction(player, player.method_37908().method_8510());
    }

    /** Drops all in-memory state. */
    public static void clearAll() {
        INVULNERABLE_UNTIL.clear();
        PENDING_EFFECTS.clear();
    }

    /** Called when a player logs in: fix up stale state (logged out mid-abduction). */
    public static void onPlayerJoin(final class_3222 player) {
        INVULNERABLE_UNTIL.remove(player.method_5667());
        // The map entries are cleared first so tick() cannot later touch this player with stale
        // times.
        PENDING_EFFECTS.remove(player.method_5667());
        /* Clear an invulnerability flag left over from an interrupted abduction. */
        if (!player.method_7337() && !player.method_7325() && player.method_5655()) {
            player.method_5684(false);
        }
    }

    /* ============================ Tick ============================ */

    public static void tick(final MinecraftServer server) {
        // Invulnerability end + post-blackout effect application.
        if (!INVULNERABLE_UNTIL.isEmpty()) {
            final long now = server.method_30002().method_8510();
            INVULNERABLE_UNTIL.entrySet().removeIf(entry -> {
                if (now < entry.getValue()) {
                    return false;
                }
                final class_3222 player = server.method_3760().method_14602(entry.getKey());
                // Offline players keep their entry until onPlayerJoin removes it and clears the
                // flag itself.
                if (player == null) {
                    return false;
                }
                player.method_5684(false);
                return true;
            });
        }

        if (!PENDING_EFFECTS.isEmpty()) {
            final long now = server.method_30002().method_8510();
            PENDING_EFFECTS.entrySet().removeIf(entry -> {
                if (now < entry.getValue().applyAtGameTime()) {
                    return false;
                }
                final class_3222 player = server.method_3760().method_14602(entry.getKey());
                // An offline player's pending effects are dropped, unlike invulnerability entries,
                // which wait below. onPlayerJoin clears both anyway.
                if (player == null) {
                    return true;
                }
                // Disorientation right after the blackout: fixed 5s, same for all stages.
                final int fixedTicks = Utils.secondsToTicks(5);
                player.method_6092(new class_1293(class_1294.field_5919, fixedTicks, 0, false, false));
                player.method_6092(new class_1293(class_1294.field_5916, fixedTicks, 0, false, false));
                player.method_6092(new class_1293(class_1294.field_5909, fixedTicks, 4, false, false));
                player.method_6092(new class_1293(class_1294.field_5903, fixedTicks, 0, false, false));
                // Stage effects for the configured duration, amplifier taken from the strike.
                final int tierTicks = entry.getValue().tierEffectTicks();
                final int strength = entry.getValue().strength();
                player.method_6092(new class_1293(class_1294.field_5911, tierTicks, strength, false, false));
                player.method_6092(new class_1293(class_1294.field_5901, tierTicks, strength, false, false));
                return true;
            });
        }

        // Decay check
        if (server.method_3780() % DECAY_CHECK_INTERVAL == 0) {
            for (final class_3222 player : server.method_3760().method_14571()) {
                checkDecay(player);
            }
        }
    }

    /* ============================ Abduction ============================ */

    private static void performAbduction(final GoatManEntity goatMan, final class_3222 player, final int strike) {
        if (!(player.method_37908() instanceof final class_3218 level)) {
            return;
        }

        // --- Resolve stage configuration ---
        final int blackoutTicks = Utils.secondsToTicks(strike >= 3 ? ServerConfig.ABDUCTION_BORED_BLACKOUT_SECONDS.get() : strike == 2 ? ServerConfig.ABDUCTION_PLAY_BLACKOUT_SECONDS.get() : ServerConfig.ABDUCTION_CURIOSITY_BLACKOUT_SECONDS.get());
        // Duration of the stage effects applied after the blackout.
        final int effectTicks = Utils.secondsToTicks(strike >= 3 ? ServerConfig.ABDUCTION_BORED_EFFECT_SECONDS.get() : strike == 2 ? ServerConfig.ABDUCTION_PLAY_EFFECT_SECONDS.get() : ServerConfig.ABDUCTION_CURIOSITY_EFFECT_SECONDS.get());
        final int itemCount = strike >= 3 ? ServerConfig.ABDUCTION_BORED_ITEM_COUNT.get() : strike == 2 ? ServerConfig.ABDUCTION_PLAY_ITEM_COUNT.get() : ServerConfig.ABDUCTION_CURIOSITY_ITEM_COUNT.get();
        // Strike 1 never takes armor, whatever the config says.
        final boolean stealArmor = strike >= 3
            ? ServerConfig.ABDUCTION_BORED_STEALS_ARMOR.get()
            : strike == 2 && ServerConfig.ABDUCTION_PLAY_STEALS_ARMOR.get();

        // Captured before the teleport; the scream and the stash chest both use the spot where the
        // player was hit.
        final class_2338 originalPos = player.method_24515();

        // --- 1. Grab scream ---
        level.method_8396(null, originalPos, pickGrabScream(), class_3419.field_15251, 2.0F, 0.9F);

        // --- 2. Goat Man disappears ---
        goatMan.disappear();

        // --- 3. Stash chest of stolen items at the original position ---
        if (level.method_8450().method_8355(class_1928.field_19388)) {
            final List<class_1799> stolen = stealValuables(player, itemCount, stealArmor);
            placeStashChest(level, originalPos, stolen, strike, player);
        }

        // --- 4. Player wakes up with the configured health ---
        player.method_6033(ServerConfig.ABDUCTION_WAKE_HEALTH.get().floatValue());

        // Stop all music on the client.
        NetworkHandler.sendMusicPacket(player, new MusicPacket(MusicPacket.MusicType.FORCE_STOP_ALL));

        // --- 5. Black screen ---
        NetworkHandler.sendBlackoutPacket(player, new BlackoutPacket(blackoutTicks));
        // --- 6. Relative teleport: origin + [TeleportMin, TeleportMax], safe floor, at least 16 blocks from the Goat Man. ---
        final double minDist = strike >= 3 ? ServerConfig.ABDUCTION_BORED_TELEPORT_MIN.get() : strike == 2 ? ServerConfig.ABDUCTION_PLAY_TELEPORT_MIN.get() : ServerConfig.ABDUCTION_CURIOSITY_TELEPORT_MIN.get();
        final double maxDist = strike >= 3 ? ServerConfig.ABDUCTION_BORED_TELEPORT_MAX.get() : strike == 2 ? ServerConfig.ABDUCTION_PLAY_TELEPORT_MAX.get() : ServerConfig.ABDUCTION_CURIOSITY_TELEPORT_MAX.get();
        final class_2338 destination = findSafeTeleportPosition(level, originalPos, minDist, maxDist, goatMan.method_19538());
        // With no safe destination the player is not moved but still gets the blackout and the
        // effects.
        if (destination != null) {
            player.method_5859(destination.method_10263() + 0.5, destination.method_10264(), destination.method_10260() + 0.5);
        }
        // Wipe accumulated fall distance so a teleport into a long fall does not insta-kill the player.
        player.field_6017 = 0.0F;
        final long now = level.method_8510();
        // Invulnerable through the blackout plus the 5s disorientation window applied in tick().
        final int disorientationTicks = Utils.secondsToTicks(5);
        player.method_5684(true);
        // Invulnerability outlasts the effect time stored below by the 5s disorientation window,
        // so the fixed effects start while the player is still protected.
        INVULNERABLE_UNTIL.put(player.method_5667(), now + blackoutTicks + disorientationTicks);

        // --- 7. Punishment effects, applied in tick() once the blackout ends. ---
        // The amplifier follows the strike count, capped at 3.
        final int strength = Math.min(strike, 3);
        // Only one pending entry exists per player; a new abduction replaces an unapplied one.
        PENDING_EFFECTS.put(player.method_5667(), new PendingEffect(now + blackoutTicks, effectTicks, strength));
    }

    /**
     * Each of the four screams has an equal chance.
     */
    private static class_3414 pickGrabScream() {
        return switch (GoatMan.RANDOM.nextInt(4)) {
            case 0 -> ModSounds.SCREAM_1.get();
            case 1 -> ModSounds.SCREAM_2.get();
            case 2 -> ModSounds.SCREAM_3.get();
            default -> ModSounds.SCREAM_4.get();
        };
    }

    /* ============================ Items ============================ */

    /** A stealable slot with its value score (used for ordering). */
    private record Candidate(List<class_1799> container, int index, double score) {}

    /**
     * Removes items from the player. Hierarchy (top to bottom):
     *   tier 4: Netherite
     *   tier 3: Diamond
     *   tier 2: Gold
     *   tier 1: Iron
     *   tier 0: everything else (shuffled)
     * Each tier is linked to enchantability: enchanted item = +0.5 above non-enchanted
     * of the same material. So netherite items are always removed before diamond, etc.
     */
    private static List<class_1799> stealValuables(final class_3222 player, final int count, final boolean includeArmor) {
        final List<class_1799> stolen = new ArrayList<>();
        if (count <= 0) {
            return stolen;
        }
        final class_1661 inventory = player.method_31548();

        final List<Candidate> valuable = new ArrayList<>();
        final List<Candidate> everythingElse = new ArrayList<>();
        for (int i = 0; i < inventory.field_7547.size(); i++) {
            sortCandidate(valuable, everythingElse, inventory.field_7547, i);
        }
        if (includeArmor) {
            for (int i = 0; i < inventory.field_7548.size(); i++) {
                sortCandidate(valuable, everythingElse, inventory.field_7548, i);
            }
        }
        // List.sort is stable, so slots with equal scores keep slot order: main inventory first,
        // then armor.
        valuable.sort(Comparator.comparingDouble(Candidate::score).reversed());
        // The shuffle is seeded from GoatMan.RANDOM, so the order of tier-0 items is random on
        // every abduction.
        Collections.shuffle(everythingElse, new Random(GoatMan.RANDOM.nextLong()));

        final List<Candidate> ordered = new ArrayList<>(valuable.size() + everythingElse.size());
        ordered.addAll(valuable);
        ordered.addAll(everythingElse);

        final double durabilityLoss = ServerConfig.ABDUCTION_DURABILITY_LOSS_PERCENT.get();
        int taken = 0;
        boolean progressMadeThisPass = true;
        // Each pass takes at most one item from every candidate slot, then starts again from the
        // most valuable slot. Example: with count 5, a netherite sword and a stack of diamonds,
        // the sword and one diamond go in pass 1 and one diamond in each later pass. The loop ends
        // when a pass takes nothing, so an inventory with fewer items than count cannot spin
        // forever.
        while (taken < count && progressMadeThisPass) {
            progressMadeThisPass = false;
            for (final Candidate candidate : ordered) {
                if (taken >= count) {
                    break;
                }
                final class_1799 stack = candidate.container().get(candidate.index());
                if (stack.method_7960()) {
                    continue;
                }
                class_1799 removed;
                // Stackable items are split off one at a time and leave the rest in the slot. An
                // unstackable item is copied and its slot is emptied, so the removed stack must
                // not alias the slot.
                if (stack.method_7914() > 1) {
                    removed = stack.method_7971(1);
                } else {
                    removed = stack.method_7972();
                    candidate.container().set(candidate.index(), class_1799.field_8037);
                }
                // Durability loss, only for damageable items.
                if (removed.method_7963()) {
                    final int loss = (int) (removed.method_7936() * durabilityLoss);
                    // The damage is capped at max - 1, so a stolen item is never destroyed.
                    // Example: with max damage 250, current damage 200 and a factor of 0.25, the
                    // loss is 62 and the new damage is min(262, 249) = 249.
                    final int newDamage = Math.min(removed.method_7919() + loss, removed.method_7936() - 1);
                    removed.method_7974(newDamage);
                }
                stolen.add(removed);
                taken++;
                progressMadeThisPass = true;
            }
        }
        inventory.method_5431();
        return stolen;
    }

    private static void sortCandidate(final List<Candidate> valuable, final List<Candidate> everythingElse, final List<class_1799> container, final int index) {
        final class_1799 stack = container.get(index);
        if (stack.method_7960()) {
            return;
        }
        final double score = valueScore(stack);
        // An enchanted tier-0 item scores 0.5 and lands here. It is taken after iron but before
        // the shuffled tier-0 items.
        if (score > 0) {
            valuable.add(new Candidate(container, index, score));
        } else {
            everythingElse.add(new Candidate(container, index, 0));
        }
    }

    /** Strict material tier score, with enchantability as a small bonus. Higher = removed first. */
    private static double valueScore(final class_1799 stack) {
        final int tier = materialTier(stack);
        // The 0.5 bonus never crosses a tier: an enchanted diamond item scores 3.5, which is still
        // below an unenchanted netherite item at 4.
        final double bonus = stack.method_7942() ? 0.5 : 0;
        return tier + bonus;
    }

    /**
     * Hierarchy:
     *   4 = Netherite
     *   3 = Diamond
     *   2 = Gold
     *   1 = Iron
     *   0 = everything else
     */
    private static int materialTier(final class_1799 stack) {
        final class_1792 item = stack.method_7909();

        // These two items count as netherite tier even though they are neither tools nor armor.
        if (item == class_1802.field_22020 || item == class_1802.field_22021) {
            return 4;
        }
        if (item instanceof class_1831 tier && tier.method_8022() == class_1834.field_22033) {
            return 4;
        }
        if (item instanceof class_1738 armor && armor.method_7686() == class_1740.field_21977) {
            return 4;
        }

        if (item == class_1802.field_8477) {
            return 3;
        }
        if (item instanceof class_1831 tier && tier.method_8022() == class_1834.field_8930) {
            return 3;
        }
        if (item instanceof class_1738 armor && armor.method_7686() == class_1740.field_7889) {
            return 3;
        }

        if (item == class_1802.field_8695 || item == class_1802.field_8463 || item == class_1802.field_8367) {
            return 2;
        }
        if (item instanceof class_1831 tier && tier.method_8022() == class_1834.field_8929) {
            return 2;
        }
        if (item instanceof class_1738 armor && armor.method_7686() == class_1740.field_7895) {
            return 2;
        }

        if (item == class_1802.field_8620) {
            return 1;
        }
        if (item instanceof class_1831 tier && tier.method_8022() == class_1834.field_8923) {
            return 1;
        }
        if (item instanceof class_1738 armor && armor.method_7686() == class_1740.field_7892) {
            return 1;
        }

        return 0;
    }

    /* ============================ Stash-Chest ============================ */

    /** Merge stacks of the same item, up to their max stack size. */
    private static List<class_1799> mergeStacks(final List<class_1799> items) {
        final List<class_1799> merged = new ArrayList<>();
        for (final class_1799 incoming : items) {
            boolean absorbed = false;
            for (final class_1799 existing : merged) {
                // Only stacks that still have room and match item and components can merge; a full
                // stack is skipped.
                if (existing.method_7947() < existing.method_7914() && class_1799.method_31577(existing, incoming)) {
                    final int space = existing.method_7914() - existing.method_7947();
                    final int move = Math.min(space, incoming.method_7947());
                    existing.method_7933(move);
                    // The incoming stack is shrunk in place. A partly absorbed stack is appended
                    // with its remainder. Example: max 64, existing 60, incoming 10 gives 64 and a
                    // new stack of 6.
                    incoming.method_7934(move);
                    if (incoming.method_7960()) {
                        absorbed = true;
                        break;
                    }
                }
            }
            if (!absorbed && !incoming.method_7960()) {
                merged.add(incoming);
            }
        }
        return merged;
    }

    private static void placeStashChest(final class_3218 level, final class_2338 near, final List<class_1799> items, final int strike, final class_3222 player) {
        if (items.isEmpty()) {
            return;
        }
        class_2338 chestPos = findGroundPosition(level, near, ServerConfig.ABDUCTION_CHEST_SEARCH_RADIUS.get());
        if (chestPos == null) {
            chestPos = near;
        }
        // Flag 3 updates neighbours and sends the change to clients.
        level.method_8652(chestPos, class_2246.field_10380.method_9564(), 3);

        final List<class_1799> merged = mergeStacks(items);

        if (level.method_8321(chestPos) instanceof final class_2595 chest) {
            // The chest has 27 slots; should not overflow with a few stacks.
            for (int i = 0; i < merged.size() && i < chest.method_5439(); i++) {
                chest.method_5447(i, merged.get(i));
            }
        }

        /*
         * Stage 3 stashes are always rigged, stage 2 stashes by the configured chance.
         * A TNT block is placed two blocks below the chest and primed in {@link #onChestOpened}
         * with a 1-second fuse when the chest is opened.
         */
        final boolean rigged = strike >= 3 ||
            (strike == 2 && GoatMan.RANDOM.nextDouble() < ServerConfig.ABDUCTION_STRIKE2_TNT_CHANCE.get());
        if (rigged) {
            // method_10087(2) is two blocks straight down from the chest.
            final class_2338 tntPos = chestPos.method_10087(2);
            level.method_8652(tntPos, class_2246.field_10375.method_9564(), 3);
            // The rigged mark lives only in this in-memory set, not in the world or player data.
            RIGGED_CHESTS.add(new ChestKey(level.method_27983(), chestPos));
        }

        // Torches around the chest where there is room.
        for (final class_2350 direction : class_2350.class_2353.field_11062) {
            final class_2338 torchPos = chestPos.method_10093(direction);
            if (level.method_8320(torchPos).method_26215() && level.method_8320(torchPos.method_10074()).method_26206(level, torchPos.method_10074(), class_2350.field_11036)) {
                level.method_8652(torchPos, class_2246.field_10523.method_9564(), 3);
            }
        }

        // Debug-only: a clickable chat line that teleports THIS player to the chest.
        if (ServerConfig.ABDUCTION_DEBUG_CHEST_LOCATION.get()) {
            sendDebugChestLocation(player, chestPos);
        }
    }

    private static void sendDebugChestLocation(final class_3222 player, final class_2338 pos) {
        // The command targets this player by name.
        final String tpCommand = "/tp " + player.method_7334().getName() + " " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
        final class_5250 coords = class_2561.method_43470("[" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + "]")
            .method_27694(style -> style
                .method_10977(class_124.field_1060)
                .method_30938(true)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, tpCommand))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Click to teleport to the stash chest"))));
        final class_5250 message = class_2561.method_43470("[GoatMan Debug] Stash chest placed at ").method_27692(class_124.field_1080).method_10852(coords);
        player.method_43496(message);
    }

    /** Identifies a rigged stash chest by dimension and position. */
    private record ChestKey(class_5321<class_1937> dimension, class_2338 pos) { }

    private static final Set<ChestKey> RIGGED_CHESTS = ConcurrentHashMap.newKeySet();

    /**
     * Called when any player opens a chest. If it is a rigged stash chest: consume the
     * "rigged" mark and prime the TNT block 2 blocks below the chest position.
     */
    public static void onChestOpened(final class_3218 level, final class_2338 pos) {
        final ChestKey key = new ChestKey(level.method_27983(), pos);
        // Removing the mark first makes each rigged chest fire at most once. The mark is consumed
        // even when the TNT turns out to be gone.
        if (!RIGGED_CHESTS.remove(key)) {
            return;
        }
        final class_2338 tntPos = pos.method_10087(2);
        // Only if the TNT block is still there.
        if (!level.method_8320(tntPos).method_27852(class_2246.field_10375)) {
            return;
        }
        // The TNT block is removed before the primed entity spawns at the same spot, so the block
        // cannot be triggered a second time.
        level.method_8650(tntPos, false);
        final class_1541 primedTnt = new class_1541(level,
            tntPos.method_10263() + 0.5, tntPos.method_10264(), tntPos.method_10260() + 0.5, null);
        // 20 ticks, one second at the normal tick rate.
        primedTnt.method_6967(20);
        level.method_8649(primedTnt);
        level.method_8396(null, tntPos, class_3417.field_15079, class_3419.field_15245, 1.0F, 1.0F);
    }

    /* ============================ Positioning ============================ */

    /**
     * Picks a position relative to the player: {@code origin + [minDistance, maxDistance]} in a
     * random direction, at the top of the block column and away from the Goat Man. Returns
     * {@code null} if all attempts fail.
     */
    @Nullable
    private static class_2338 findSafeTeleportPosition(final class_3218 level, final class_2338 origin, final double minDistance, final double maxDistance, final class_243 avoid) {
        final class_5819 random = level.method_8409();
        final double minDistanceFromGoatManSqr = MIN_DISTANCE_FROM_GOATMAN * MIN_DISTANCE_FROM_GOATMAN;
        for (int i = 0; i < TELEPORT_SEARCH_ATTEMPTS; i++) {
            final double angle = random.method_43058() * Math.PI * 2;
            // The distance is uniform in [min, max]; if max is below min it is exactly min.
            final double distance = minDistance + (random.method_43058() * Math.max(0, maxDistance - minDistance));
            final int offsetX = (int) Math.round(Math.cos(angle) * distance);
            final int offsetZ = (int) Math.round(Math.sin(angle) * distance);
            final class_2338 candidate = groundedPosition(level, origin.method_10263() + offsetX, origin.method_10260() + offsetZ);
            if (candidate != null && isSafeStandingPosition(level, candidate)) {
                // Skip candidates too close to the Goat Man.
                if (avoid != null) {
                    final double ddx = candidate.method_10263() + 0.5 - avoid.field_1352;
                    final double ddy = candidate.method_10264() - avoid.field_1351;
                    final double ddz = candidate.method_10260() + 0.5 - avoid.field_1350;
                    // Squared distances avoid a square root. A candidate that is too close still
                    // uses up one of the 24 attempts.
                    if (ddx * ddx + ddy * ddy + ddz * ddz < minDistanceFromGoatManSqr) {
                        continue;
                    }
                }
                return candidate;
            }
        }
        return null;
    }

    /**
     * Random floor position within {@code radius} of {@code near}, at least 3 blocks away
     * horizontally and close to its height. Falls back to the surface of the column at
     * {@code near}, or {@code null} if that is not safe either.
     */
    @Nullable
    private static class_2338 findGroundPosition(final class_3218 level, final class_2338 near, final int radius) {
        final class_5819 random = level.method_8409();
        for (int i = 0; i < CHEST_SEARCH_ATTEMPTS; i++) {
            final int offsetX = random.method_43048(radius * 2 + 1) - radius;
            final int offsetZ = random.method_43048(radius * 2 + 1) - radius;
            // 9 is 3 squared: offsets closer than 3 blocks are rejected. With a radius below 3
            // every offset is rejected, because the largest offset squared is 8. The column at
            // near is then used.
            if (offsetX * offsetX + offsetZ * offsetZ < 9) {
                continue; // not at the player feet
            }
            // The search radius also serves as the vertical range for the floor search.
            final class_2338 candidate = groundNearY(level, near.method_10263() + offsetX, near.method_10260() + offsetZ, near.method_10264(), radius);
            if (candidate != null && isSafeStandingPosition(level, candidate)) {
                return candidate;
            }
        }
        // Fall back to the surface of the original column.
        final class_2338 surface = groundedPosition(level, near.method_10263(), near.method_10260());
        if (surface != null && isSafeStandingPosition(level, surface)) {
            return surface;
        }
        return null;
    }

    /**
     * Floor closest to {@code preferredY} within +/-{@code range}: at each offset the level below
     * is checked before the level above.
     */
    @Nullable
    private static class_2338 groundNearY(final class_3218 level, final int x, final int z, final int preferredY, final int range) {
        // The lowest floor is one above the world bottom, so the block below it is inside the
        // world.
        final int min = Math.max(level.method_31607() + 1, preferredY - range);
        // The highest floor leaves room for the head block below the top of the world.
        final int max = Math.min(level.method_31600() - 2, preferredY + range);
        for (int offset = 0; offset <= range; offset++) {
            final int below = preferredY - offset;
            if (below >= min && isFloorWithHeadroom(level, x, below, z)) {
                return new class_2338(x, below, z);
            }
            final int above = preferredY + offset;
            // offset > 0 keeps preferredY from being tested twice.
            if (above <= max && offset > 0 && isFloorWithHeadroom(level, x, above, z)) {
                return new class_2338(x, above, z);
            }
        }
        return null;
    }

    private static boolean isFloorWithHeadroom(final class_3218 level, final int x, final int y, final int z) {
        final class_2338 pos = new class_2338(x, y, z);
        return level.method_8320(pos.method_10074()).method_26206(level, pos.method_10074(), class_2350.field_11036)
                && level.method_8320(pos).method_26215()
                && level.method_8320(pos.method_10084()).method_26215();
    }

    /** Top of the column at x,z from the heightmap, or null if it is at the bottom of the world. */
    @Nullable
    private static class_2338 groundedPosition(final class_3218 level, final int x, final int z) {
        final int topY = level.method_8624(class_2902.class_2903.field_13203, x, z);
        // A top at or near the world bottom means the column has no usable ground.
        if (topY <= level.method_31607() + 1) {
            return null;
        }
        return new class_2338(x, topY, z);
    }

    /**
     * Safety: solid support that is not lava, no water at feet or head height, and 2 air blocks
     * of headroom.
     */
    private static boolean isSafeStandingPosition(final class_3218 level, final class_2338 pos) {
        final class_2680 floor = level.method_8320(pos.method_10074());
        if (!floor.method_26206(level, pos.method_10074(), class_2350.field_11036)) {
            return false;
        }
        // Lava is checked in the floor block's fluid state, not at the feet.
        if (floor.method_26227().method_15767(class_3486.field_15518)) {
            return false;
        }
        if (level.method_8316(pos).method_15767(class_3486.field_15517) || level.method_8316(pos.method_10084()).method_15767(class_3486.field_15517)) {
            return false;
        }
        if (!level.method_8320(pos).method_26215() || !level.method_8320(pos.method_10084()).method_26215()) {
            return false;
        }
        return true;
    }


    /* ============================ NBT helpers ============================ */

    private static int getStrikes(final class_3222 player) {
        return Utils.getPersistentData(player).method_10550(STRIKES_TAG);
    }

    private static void setStrikes(final class_3222 player, final int value) {
        Utils.getPersistentData(player).method_10569(STRIKES_TAG, value);
    }

    private static long getLastInteraction(final class_3222 player) {
        final class_2487 data = Utils.getPersistentData(player);
        // A missing tag reads as the current time, so the elapsed time is 0 and no decay happens.
        return data.method_10545(LAST_INTERACTION_TAG) ? data.method_10537(LAST_INTERACTION_TAG) : player.method_37908().method_8510();
    }

    private static void setLastInteraction(final class_3222 player, final long time) {
        Utils.getPersistentData(player).method_10544(LAST_INTERACTION_TAG, time);
    }

    private static void checkDecay(final class_3222 player) {
        final int strikes = getStrikes(player);
        if (strikes <= 0) {
            return;
        }
        final long now = player.method_37908().method_8510();
        final long last = getLastInteraction(player);
        // One Minecraft day is 24000 ticks.
        final long decayTicks = ServerConfig.ABDUCTION_DECAY_DAYS.get() * 24000L;
        final long elapsed = now - last;
        if (elapsed < decayTicks) {
            return;
        }
        final int steps = (int) (elapsed / decayTicks);
        // Strikes never go below zero, however long the player was away.
        final int newStrikes = Math.max(0, strikes - steps);
        setStrikes(player, newStrikes);
        // The timestamp advances by whole decay steps only, so the remainder counts toward the
        // next step. Example: a 72000-tick period and 160000 ticks elapsed give 2 steps, and last
        // moves by 144000.
        setLastInteraction(player, last + (steps * decayTicks));
    }
}
