/*
 * Registers the mod's server-side Fabric hooks and its operator commands. The damage hook sends
 * every hit through onLivingAttack. Player join, respawn and death go to AbductionManager, and
 * main-hand block and entity use go to AbductionManager and GoatEventManager. The /goat_man
 * fast_forward, get_target and get_timer commands inspect or advance per-dimension timers held by
 * GoatMan. HIT_COUNTER is the only state kept here.
 */
package de.tormedor.goat_man.events;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.datafixers.util.Pair;

import de.tormedor.goat_man.GoatMan;
import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.AbductionManager;
import de.tormedor.goat_man.util.GoatEventManager;
import de.tormedor.goat_man.util.Utils;

import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2181;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7157;
import net.minecraft.class_8111;

public class GoatManEvents {
    /**
     * Maps a goat man's entity id to its count of hits from the two counted damage types; an entry
     * is removed once its count passes 5.
     */
    private static final ConcurrentHashMap<Integer, Integer> HIT_COUNTER = new ConcurrentHashMap<>();

    public static void register() {
        // A hit goes on only when onLivingAttack does not cancel it.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> !onLivingAttack(entity, source));
        // onAllowDeath always returns true, so it never prevents a death.
        ServerLivingEntityEvents.ALLOW_DEATH.register(GoatManEvents::onAllowDeath);

        // Joining and respawning both go to AbductionManager.onPlayerJoin, with the connecting
        // player or the new player instance.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> AbductionManager.onPlayerJoin(handler.field_14140));

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> AbductionManager.onPlayerJoin(newPlayer));

        UseBlockCallback.EVENT.register(GoatManEvents::onUseBlock);

        UseEntityCallback.EVENT.register(GoatManEvents::onUseEntity);

        CommandRegistrationCallback.EVENT.register(GoatManEvents::registerCommands);
    }

    /**
     * Returns true to cancel the hit. A player's attack on any entity is cancelled whenever
     * GoatEventManager.onPlayerAttackEntity says so. For a goat man, three damage types are
     * blocked, two of which are also counted. field_42345 is blocked too, and any other hit from a
     * player, or fire damage traced to one, registers anger without cancelling.
     */
    public static boolean onLivingAttack(final class_1309 entity, class_1282 source) {
        boolean cancel = false;

        if (source.method_5529() instanceof class_3222 attacker && GoatEventManager.onPlayerAttackEntity(entity, attacker)) {
            cancel = true;
        }

        if (entity instanceof GoatManEntity goatMan) {
            // field_42340 is blocked like the other two types but does not count toward the
            // teleport.
            boolean skipDamage = source.method_49708(class_8111.field_42342) || source.method_49708(class_8111.field_42347) || source.method_49708(class_8111.field_42340);
            boolean increaseCounter = source.method_49708(class_8111.field_42342) || source.method_49708(class_8111.field_42347);

            if (skipDamage) {
                // Hits are counted only where method_8608 is false, that is on the server.
                if (increaseCounter && !goatMan.method_37908().method_8608()) {
                    HIT_COUNTER.merge(goatMan.method_5628(), 1, Integer::sum);

                    // The sixth counted hit passes the check: counts 1 to 5 are blocked silently,
                    // 6 triggers, and removing the entry starts the count over.
                    if (HIT_COUNTER.get(goatMan.method_5628()) > 5) {
                        HIT_COUNTER.remove(goatMan.method_5628());

                        boolean couldTeleport = goatMan.teleportToTarget();
                        // field_6037 is set whether or not the teleport worked.
                        goatMan.field_6037 = true;

                        // When teleporting fails, the dimension's spawn and noise timers advance
                        // by 30% of their configured minimums; for example, a minimum that
                        // converts to 12000 ticks gives 3600 ticks.
                        if (!couldTeleport) {
                            String key = goatMan.method_37908().method_27983().method_29177().toString();
                            // Only dimensions accepted by ServerConfig get the timer boost; the
                            // goat man disappears either way.
                            if (ServerConfig.isValidDimension(key)) {
                                // 30% Progress
                                int spawnDelta = (int) (Utils.secondsToTicks(ServerConfig.CAN_SPAWN_MIN.get()) * 0.3);
                                int noiseDelta = (int) (Utils.secondsToTicks(ServerConfig.RESET_NOISE_MIN.get()) * 0.3);

                                GoatMan.speedUpTimers(key, spawnDelta, noiseDelta);
                            }

                            goatMan.disappear();
                        }
                    }
                }

                cancel = true;
            } else if (source.method_49708(class_8111.field_42345)) {
                cancel = true;
            } else {
                boolean hurtByPlayer = source.method_5529() instanceof class_1657;
                // Fire damage counts as the player's only when method_6065 on the goat man returns
                // a player.
                boolean burnedByPlayer = (source.method_49708(class_8111.field_42337) || source.method_49708(class_8111.field_42335)) && goatMan.method_6065() instanceof class_1657;

                if (hurtByPlayer || burnedByPlayer) {
                    goatMan.registerAngerEvent();
                }
            }
        }

        return cancel;
    }

    private static boolean onAllowDeath(final class_1309 entity, final class_1282 damageSource, final float damageAmount) {
        if (entity instanceof class_3222 player) {
            AbductionManager.onPlayerDeath(player);
        }

        return true;
    }

    private static class_1269 onUseBlock(final class_1657 player, final class_1937 level, final class_1268 hand, final class_3965 hitResult) {
        // Only main-hand use by a server player in a server level reaches AbductionManager, which
        // gets the clicked block's position.
        if (hand == class_1268.field_5808 && player instanceof class_3222 serverPlayer && level instanceof class_3218 serverLevel) {
            AbductionManager.onChestOpened(serverLevel, hitResult.method_17777());
        }

        // Both use hooks return the same pass result in every case, so they never stop the
        // interaction themselves.
        return class_1269.field_5811;
    }

    private static class_1269 onUseEntity(final class_1657 player, final class_1937 level, final class_1268 hand, final class_1297 entity, final class_3966 hitResult) {
        // Interaction callbacks can fire once per hand; forwarding only the main hand means one
        // click reaches GoatEventManager once.
        if (hand == class_1268.field_5808) {
            GoatEventManager.onPlayerInteractEntity(entity);
        }

        return class_1269.field_5811;
    }

    private static int registerCommands(final CommandDispatcher<class_2168> dispatcher, final class_7157 registryAccess, final class_2170.class_5364 environment) {
        // The whole /goat_man tree requires permission level 2.
        LiteralArgumentBuilder<class_2168> builder = class_2170.method_9247("goat_man").requires(source -> source.method_9259(2));

        /* Reduces the timer by the given amount. */
        builder.then(class_2170.method_9247("fast_forward").then(class_2170.method_9244("dimension", class_2181.method_9288()).then(class_2170.method_9244("spawn_delta_ticks", IntegerArgumentType.integer()).then(class_2170.method_9244("noise_delta_ticks", IntegerArgumentType.integer()).executes(context -> {
            // The dimension argument becomes its registry id string, the same key form that
            // onLivingAttack builds.
            String dimension = class_2181.method_9289(context, "dimension").method_27983().method_29177().toString();
            int spawnDelta = IntegerArgumentType.getInteger(context, "spawn_delta_ticks");
            int noiseDelta = IntegerArgumentType.getInteger(context, "noise_delta_ticks");

            // The deltas are raw ticks, and IntegerArgumentType.integer() puts no bounds on them.
            boolean wasSuccessful = GoatMan.speedUpTimers(dimension, spawnDelta, noiseDelta);

            if (wasSuccessful) {
                context.getSource().method_9226(() -> class_2561.method_43470("Server configuration has been reloaded"), true);
            } else {
                context.getSource().method_9213(class_2561.method_43470("Timer for dimension [" + dimension + "] does not exist"));
            }

            // Returns 1 even when the timer is missing; a failure shows only as an error message.
            return 1;
        })))));

        builder.then(class_2170.method_9247("get_target").then(class_2170.method_9244("dimension", class_2181.method_9288()).executes(context -> {
            String dimension = class_2181.method_9289(context, "dimension").method_27983().method_29177().toString();

            class_1297 currentVictim = GoatMan.getCurrentVictim(dimension);

            if (currentVictim != null) {
                context.getSource().method_9226(() -> class_2561.method_43470(currentVictim.toString()), true);
            } else {
                context.getSource().method_9213(class_2561.method_43470("Timer for dimension [" + dimension + "] does not exist or has no target"));
            }

            return 1;
        })));

        builder.then(class_2170.method_9247("get_timer").then(class_2170.method_9244("dimension", class_2181.method_9288()).then(class_2170.method_9244("type", StringArgumentType.string()).suggests((context, suggestionsBuilder) -> class_2172.method_9253(new String[]{"spawn", "noise"}, suggestionsBuilder)).executes(context -> {
            String dimension = class_2181.method_9289(context, "dimension").method_27983().method_29177().toString();
            String type = StringArgumentType.getString(context, "type");

            // The pair holds current and target ticks; -1 in either one means the dimension or
            // type has no timer.
            Pair<Integer, Integer> timer = GoatMan.getTimer(dimension, type);

            if (timer.getFirst() != -1 && timer.getSecond() != -1) {
                // Ticks divided by 20 give seconds; for example, 2400 and 6000 ticks show as 120.0
                // / 300.0 seconds.
                double currentSeconds = timer.getFirst() / 20.0;
                double targetSeconds = timer.getSecond() / 20.0;
                context.getSource().method_9226(() -> class_2561.method_43470(currentSeconds + " / " + targetSeconds + " seconds"), true);
            } else {
                context.getSource().method_9213(class_2561.method_43470("Timer for dimension [" + dimension + "] does not exist"));
            }

            return 1;
        }))));

        dispatcher.register(builder);

        return 1;
    }
}
