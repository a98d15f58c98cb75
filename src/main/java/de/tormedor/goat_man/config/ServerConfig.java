/*
 * Builds the server-side option spec for the GoatMan mod and exposes each option as a public
 * static handle that other code reads through get(). The static initializer walks one shared
 * builder: it pushes a named section, defines options with defaults and usually a range, pops the
 * section, and builds SPEC only after every section is closed. Each push needs a matching pop,
 * because the open sections decide where an option sits in the file. The two lookup helpers read
 * the dimension list and the biome settings when they are called, so their answers follow whatever
 * values the spec holds at that time.
 */
package de.tormedor.goat_man.config;

import de.tormedor.goat_man.config.util.ModConfigSpec;
import de.tormedor.goat_man.config.util.ModConfigSpec.BooleanValue;
import de.tormedor.goat_man.config.util.ModConfigSpec.Builder;
import de.tormedor.goat_man.config.util.ModConfigSpec.ConfigValue;
import de.tormedor.goat_man.config.util.ModConfigSpec.DoubleValue;
import de.tormedor.goat_man.config.util.ModConfigSpec.IntValue;
import de.tormedor.goat_man.registry.ModTags;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1959;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

public class ServerConfig {
    /**
     * The field initializer runs before the static block below because it comes first in the text,
     * so the builder already exists when the first push happens.
     */
    public static final Builder BUILDER = new Builder();
    /**
     * Final and assigned exactly once, at the end of the static block, from the builder's finished
     * section tree.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Spawn and noise timer handles hold seconds, each bounded from 0 to 24*60*60 = 86400 on its
     * own.
     */
    public static IntValue CAN_SPAWN_MIN;
    public static IntValue CAN_SPAWN_MAX;
    public static IntValue CAN_SPAWN_COOLDOWN;
    public static DoubleValue CAN_SPAWN_COOLDOWN_CHANCE;
    public static IntValue RESET_NOISE_MIN;
    public static IntValue RESET_NOISE_MAX;
    public static IntValue TIME_UNTIL_LEAVE;
    public static IntValue TIME_UNTIL_LEAVE_CHASE;
    public static DoubleValue SURFACE_TIMER_MULTIPLIER;
    public static DoubleValue SPAWN_CHANCE_PER_TICK;
    public static DoubleValue SPAWN_TIMER_NIGHT_MULTIPLIER;
    public static DoubleValue NOISE_NIGHT_MULTIPLIER;

    /**
     * Typed as a plain ConfigValue<Integer> because it is created with define rather than
     * defineInRange, so it gets no range check.
     */
    public static ConfigValue<Integer> SPAWN_HEIGHT;
    public static BooleanValue ALLOW_SURFACE_SPAWN;
    public static IntValue SKY_LIGHT_LEVEL;
    public static IntValue BLOCK_LIGHT_LEVEL;
    public static IntValue MAXIMUM_AMOUNT;
    public static IntValue SPAWN_DISTANCE;
    public static BooleanValue CHECK_PATH_TO_SPAWN;
    /**
     * Holds namespaced strings checked by resourcePredicate and compared verbatim by
     * isValidDimension.
     */
    public static ConfigValue<List<? extends String>> DIMENSION_WHITELIST;
    public static BooleanValue OVERRIDE_BIOME_DATAPACK_CONFIG;
    public static BooleanValue SURFACE_BIOMES_IS_WHITELIST;
    /**
     * Used by isInValidBiome only while OVERRIDE_BIOME_DATAPACK_CONFIG is true; otherwise the
     * biome tag decides membership.
     */
    public static ConfigValue<List<? extends String>> SURFACE_BIOMES;

    public static IntValue SPOTTING_RANGE;
    public static BooleanValue CAN_CLIMB;
    public static BooleanValue ALLOW_RIDING;
    public static BooleanValue TARGET_INVISIBLE;
    public static DoubleValue ARMOR;
    public static DoubleValue MAX_HEALTH;
    public static DoubleValue ATTACK_DAMAGE;
    public static DoubleValue MOVEMENT_SPEED;
    public static DoubleValue DEPTH_STRIDER_BONUS;
    public static BooleanValue ONLY_PLAY_NOISE_TO_TARGET;

    public static BooleanValue BREAK_BLOCK;
    public static BooleanValue DROP_BLOCK;
    public static BooleanValue MUSIC_ENABLED;
    public static DoubleValue MUSIC_VOLUME;
    public static DoubleValue LEGACY_CHASE_VOLUME;
    public static BooleanValue CHASE_SOUND_LEGACY;
    public static BooleanValue SUMMON_HERD;
    public static BooleanValue PICK_OFF_STRAGGLERS;
    public static BooleanValue MIMIC_SOUNDS;
    public static DoubleValue CREEP_STALK_CHANCE_CAVE;
    public static DoubleValue CREEP_STALK_CHANCE_SURFACE;
    public static DoubleValue CREEP_STALK_TRIGGER_DISTANCE;
    public static DoubleValue CREEP_STALK_SPEED;

    public static IntValue SUMMON_HERD_SIZE_MIN;
    public static IntValue SUMMON_HERD_SIZE_MAX;
    public static DoubleValue SUMMON_HERD_CHANCE;
    public static BooleanValue SUMMON_HERD_SURFACE_ONLY;
    public static BooleanValue OMEN_GOAT_ENABLED;
    public static DoubleValue OMEN_GOAT_FREQUENCY;
    public static IntValue OMEN_GOAT_SIZE_MIN;
    public static IntValue OMEN_GOAT_SIZE_MAX;
    public static BooleanValue EVENT_WATCH_ENABLED;
    public static DoubleValue EVENT_WATCH_FREQUENCY;
    public static DoubleValue EVENT_WATCH_RADIUS;
    public static IntValue EVENT_WATCH_DURATION_MIN;
    public static IntValue EVENT_WATCH_DURATION_MAX;
    public static DoubleValue EVENT_WATCH_GOATMAN_CHANCE;
    public static IntValue EVENT_WATCH_RELEASE_COOLDOWN;
    public static DoubleValue EVENT_NIGHT_FREQUENCY_MULTIPLIER;
    public static BooleanValue EVENT_CHARGER_ENABLED;
    public static DoubleValue EVENT_CHARGER_FREQUENCY;
    public static DoubleValue EVENT_CHARGER_RADIUS;
    public static DoubleValue EVENT_CHARGER_WALK_SPEED;
    public static DoubleValue EVENT_CHARGER_FOLLOW_DISTANCE;
    public static IntValue EVENT_CHARGER_FOLLOW_DURATION_MIN;
    public static IntValue EVENT_CHARGER_FOLLOW_DURATION_MAX;
    public static DoubleValue EVENT_CHARGER_RUSH_SPEED;
    public static DoubleValue EVENT_CHARGER_DAMAGE;
    public static IntValue EVENT_CHARGER_DARKNESS_DURATION;
    public static DoubleValue EVENT_CHARGER_GOATMAN_CHANCE;
    public static IntValue EVENT_GOATMAN_BUFFER;

    public static BooleanValue ABDUCTION_ENABLED;
    public static DoubleValue ABDUCTION_BORED_ABDUCT_CHANCE;
    public static DoubleValue ABDUCTION_STRIKE2_TNT_CHANCE;
    public static DoubleValue ABDUCTION_WAKE_HEALTH;
    public static IntValue ABDUCTION_CURIOSITY_BLACKOUT_SECONDS;
    public static IntValue ABDUCTION_PLAY_BLACKOUT_SECONDS;
    public static IntValue ABDUCTION_CURIOSITY_EFFECT_SECONDS;
    public static IntValue ABDUCTION_PLAY_EFFECT_SECONDS;
    public static IntValue ABDUCTION_CURIOSITY_TELEPORT_MIN;
    public static IntValue ABDUCTION_CURIOSITY_TELEPORT_MAX;
    public static IntValue ABDUCTION_PLAY_TELEPORT_MIN;
    public static IntValue ABDUCTION_PLAY_TELEPORT_MAX;
    public static IntValue ABDUCTION_BORED_TELEPORT_MIN;
    public static IntValue ABDUCTION_BORED_TELEPORT_MAX;
    public static IntValue ABDUCTION_CURIOSITY_ITEM_COUNT;
    public static IntValue ABDUCTION_PLAY_ITEM_COUNT;
    public static IntValue ABDUCTION_BORED_ITEM_COUNT;
    public static BooleanValue ABDUCTION_PLAY_STEALS_ARMOR;
    public static BooleanValue ABDUCTION_BORED_STEALS_ARMOR;
    public static IntValue ABDUCTION_BORED_BLACKOUT_SECONDS;
    public static IntValue ABDUCTION_BORED_EFFECT_SECONDS;
    public static DoubleValue ABDUCTION_DURABILITY_LOSS_PERCENT;
    public static IntValue ABDUCTION_DECAY_DAYS;
    public static IntValue ABDUCTION_CHEST_SEARCH_RADIUS;
    public static BooleanValue ABDUCTION_DEBUG_CHEST_LOCATION;

    public static BooleanValue CAN_LEAP;
    public static DoubleValue LEAP_RANGE;
    public static DoubleValue LEAP_MIN_RANGE;
    public static DoubleValue LEAP_SPEED;
    public static IntValue LEAP_COOLDOWN_MIN;
    public static IntValue LEAP_COOLDOWN_MAX;
    public static DoubleValue LEAP_DAMAGE_RADIUS;
    public static IntValue LEAP_BREAK_RADIUS;
    public static BooleanValue LEAP_ON_MOBS;
    public static BooleanValue LEAP_APPLY_EFFECTS;
    public static IntValue LEAP_EFFECT_DURATION;
    public static BooleanValue DESTROY_CROPS;

    public static BooleanValue CAN_CHARGE;
    public static BooleanValue CHARGE_ON_MOBS;
    public static DoubleValue CHARGE_MIN_RANGE;
    public static DoubleValue CHARGE_MAX_RANGE;
    public static DoubleValue CHARGE_SPEED;
    public static IntValue CHARGE_DURATION;
    public static IntValue CHARGE_WINDUP_TICKS;
    public static DoubleValue CHARGE_DAMAGE_RADIUS;
    public static DoubleValue CHARGE_FORWARD_REACH;
    public static IntValue CHARGE_COOLDOWN_MIN;
    public static IntValue CHARGE_COOLDOWN_MAX;
    public static IntValue CHARGE_BREAK_BLOCKS;
    public static IntValue CHARGE_IMPACT_RADIUS;
    public static BooleanValue CHARGE_SHIELD_RUSH;
    public static IntValue SHIELD_STUN_MIN;
    public static IntValue SHIELD_STUN_MAX;

    /**
     * Declared last but defined first in the SPAWN CONDITIONS section, because the order of
     * definitions, not the order of declarations, decides where an option appears.
     */
    public static BooleanValue SPAWN_IN_CAVES;

    static {
        // This section is not popped until the second of the two pops after the timers, so the
        // timer sections end up nested inside SPAWN CONDITIONS.
        BUILDER.push("SPAWN CONDITIONS");
        // Bounded to 0..1, so a value of 0.05 means a 5 percent roll on each tick once the timer
        // has run out.
        SPAWN_CHANCE_PER_TICK = BUILDER.comment("The spawn chance per tick (once the spawn timer is finished)").defineInRange("spawn_chance_per_tick", 0.05D, 0D, 1D);
        // The default 500 is the only limit here, since define accepts any integer.
        SPAWN_HEIGHT = BUILDER.comment("Depth at which the GoatMan can start to spawn").define("spawn_height", 500);
        SPAWN_IN_CAVES = BUILDER.comment("Allow GoatMan to spawn underground").define("spawn_in_caves", true);
        ALLOW_SURFACE_SPAWN = BUILDER.comment("Whether the GoatMan can spawn on the surface or not").define("allow_surface_spawn", true);
        // Both light limits use 0..15, the full span of block and sky light, so 15 switches that
        // check off in practice.
        SKY_LIGHT_LEVEL = BUILDER.comment("The maximum sky light level the GoatMan can spawn at").defineInRange("sky_light_level", 14, 0, 15);
        BLOCK_LIGHT_LEVEL = BUILDER.comment("The maximum block light level the GoatMan can spawn at").defineInRange("block_light_level", 7, 0, 15);
        // A value of 0 is accepted, which permits zero simultaneous GoatMen.
        MAXIMUM_AMOUNT = BUILDER.comment("The maximum amount of GoatMan which can exist at the same time").defineInRange("maximum_amount", 1, 0, 100);
        SPAWN_DISTANCE = BUILDER.comment("How close to players the GoatMan is allowed to spawn (in blocks)").defineInRange("spawn_distance", 24, 0, 64);
        CHECK_PATH_TO_SPAWN = BUILDER.comment("If set to true the GoatMan will try to find a spawn position with a possible path to the player").define("check_path_to_spawn", true);
        // Nesting this section makes the list's path SPAWN CONDITIONS then DIMENSIONS, and the pop
        // two lines down returns to the outer section.
        BUILDER.push("DIMENSIONS");
        // Each entry must pass resourcePredicate; for example "minecraft:overworld" splits into
        // two parts and is kept, while "overworld" gives one part and is rejected.
        DIMENSION_WHITELIST = BUILDER.comment("The dimensions where the GoatMan can spawn in (Whitelist)").defineList("dimension_whitelist", List.of("minecraft:overworld"), ServerConfig::resourcePredicate);
        BUILDER.pop();
        BUILDER.push("BIOMES");
        // When true, isInValidBiome matches against SURFACE_BIOMES strings instead of the mod's
        // biome tag.
        OVERRIDE_BIOME_DATAPACK_CONFIG = BUILDER.comment("If you don't want to create a datapack to configure the biomes").define("override_biome_datapack_config", true);
        // With the default false, the list below acts as a blacklist: a listed biome makes
        // isInValidBiome return false.
        SURFACE_BIOMES_IS_WHITELIST = BUILDER.comment("Use the surface biome list either as white- or blacklist").define("surface_biomes_is_whitelist", false);
        // Entries must match the biome key's string form exactly, with namespace and colon,
        // because isInValidBiome uses a plain List.contains.
        SURFACE_BIOMES = BUILDER.comment("Either white- or blacklist of the surface biomes the GoatMan can spawn in (Syntax: modid:biome, e.g. `minecraft:plains`)").defineList("surface_biomes", List.of(
                // Biome resource locations
                "minecraft:desert",
                "minecraft:badlands", "minecraft:eroded_badlands", "minecraft:wooded_badlands",
                "minecraft:savanna", "minecraft:savanna_plateau", "minecraft:windswept_savanna",
                "minecraft:swamp", "minecraft:mangrove_swamp", "minecraft:mushroom_fields",
                "minecraft:ocean", "minecraft:deep_ocean", "minecraft:cold_ocean",
                "minecraft:deep_cold_ocean", "minecraft:frozen_ocean", "minecraft:deep_frozen_ocean",
                "minecraft:ice_spikes", "minecraft:lukewarm_ocean", "minecraft:deep_lukewarm_ocean",
                "minecraft:warm_ocean", "minecraft:beach", "minecraft:snowy_beach",
                "minecraft:stony_shore", "minecraft:river", "minecraft:frozen_river", "minecraft:deep_dark"), ServerConfig::resourcePredicate);
        BUILDER.pop();

        // Opens a section inside SPAWN CONDITIONS; the three timer subsections below are nested
        // one level deeper still.
        BUILDER.push("SPAWN/NOISE/LEAVE TIMERS");
        BUILDER.push("SPAWN TIMER");
        /// Spawn timer in seconds
        CAN_SPAWN_MIN = BUILDER.comment("Minimum SECONDS between spawns").defineInRange("can_spawn_min", 800, 0, 24 * 60 * 60);
        // Min and max are separate options, each range-checked alone against 0..86400.
        CAN_SPAWN_MAX = BUILDER.comment("Maximum SECONDS between spawns").defineInRange("can_spawn_max", 2400, 0, 24 * 60 * 60);
        // Bounded 0..1, so the default 0.05 gives a five percent chance.
        CAN_SPAWN_COOLDOWN_CHANCE = BUILDER.comment("Chance for a spawn cooldown to occur").defineInRange("can_spawn_cooldown_chance", 0.05, 0.0, 1.0);
        CAN_SPAWN_COOLDOWN = BUILDER.comment("Spawn cooldown length in seconds").defineInRange("can_spawn_cooldown", 1200, 0, 24 * 60 * 60);
        BUILDER.pop();

        BUILDER.push("NOISE TIMER");
        /// Reset Noise duration in seconds
        RESET_NOISE_MIN = BUILDER.comment("Minimum SECONDS between noise occurrences").defineInRange("reset_noise_min", 600, 0, 24 * 60 * 60);
        RESET_NOISE_MAX = BUILDER.comment("Maximum SECONDS between noise occurrences").defineInRange("reset_noise_max", 3600, 0, 24 * 60 * 60);
        BUILDER.pop();

        BUILDER.push("LEAVE TIMER");
        // The upper bound 20*60*5 evaluates to 6000.
        TIME_UNTIL_LEAVE = BUILDER.comment("Time it takes for the GoatMan to leave").defineInRange("time_until_leave", 200, 1, 20 * 60 * 5); // 5 minutes
        // The upper bound 30*20 evaluates to 600, and the floor of 1 keeps the value above zero.
        TIME_UNTIL_LEAVE_CHASE = BUILDER.comment("Time it takes for the GoatMan to leave once a chase begins").defineInRange("time_until_leave_chase", 25, 1, 30 * 20); // 30 seconds
        BUILDER.pop();

        // The range starts at 1.0, so both night multipliers reject any value below 1.
        SPAWN_TIMER_NIGHT_MULTIPLIER = BUILDER.comment("Increases how often the GoatMan can spawn at night").defineInRange("night_spawn_timer_multiplier", 1.5, 1.0, 100.0);
        NOISE_NIGHT_MULTIPLIER = BUILDER.comment("Increases how often the GoatMan makes random noises at night").defineInRange("night_noise_timer_multiplier", 2.0, 1.0, 100.0);
        // The floor is 0.0 rather than a positive value, so a surface multiplier of zero is
        // accepted.
        SURFACE_TIMER_MULTIPLIER = BUILDER.comment("Modify the timers for the surface, based on the general timer set (e.g. spawn timer of 300 seconds -> 0.3 turns it into 90 seconds and 1.7 turns it into 510 seconds for the surface)").defineInRange("surface_timer_multiplier", 1.0, 0.0, 5.0);

        /// Spawn / Noise / Leave End
        BUILDER.pop();
        // This second pop closes SPAWN CONDITIONS; without it, BEHAVIOR and every later section
        // would be nested under it.
        BUILDER.pop();

        // Defined here rather than inside the ABDUCTION subsection, the abduction switch is stored
        // at BEHAVIOR level, one level above the other abduction options.
        BUILDER.push("BEHAVIOR");
        /// Behavior config
        ABDUCTION_ENABLED = BUILDER.comment("Whether GoatMan can grab a player instead of killing them").define("abduction_enabled", true);
        // The range 0..128 caps the detection distance, with a default of 100.
        SPOTTING_RANGE = BUILDER.comment("The distance in blocks at which the GoatMan can detect whether a player is looking at it or not").defineInRange("spotting_range", 100, 0, 128);
        CAN_CLIMB = BUILDER.comment("Whether the GoatMan can climb or not").define("can_climb", true);
        ALLOW_RIDING = BUILDER.comment("Allow the GoatMan to follow vanilla riding logic (e.g. boats)").define("allow_riding", false);
        TARGET_INVISIBLE = BUILDER.comment("Whether invisible players can be targets or not").define("target_invisible", false);
        /// # CHARGE
        CAN_CHARGE = BUILDER.comment("Whether the GoatMan can charge").define("charge", true);
        CHARGE_ON_MOBS = BUILDER.comment("Whether the GoatMan can charge on mobs").define("charge_on_mobs", true);
        CHARGE_SHIELD_RUSH = BUILDER.comment("Ignores range charge trigger and immediately charges a player using a shield").define("charge_shield_rush", true);
        /// # LEAP
        CAN_LEAP = BUILDER.comment("Whether the GoatMan can leap directly at the player").define("leap", true);
        LEAP_ON_MOBS = BUILDER.comment("Whether the GoatMan can leap on mobs").define("leap_on_mobs", true);

        MIMIC_SOUNDS = BUILDER.comment("Whether the GoatMan mimics mob sounds during calm and stalking phases (mimics the last mob it killed)").define("mimic_sounds", true);
        PICK_OFF_STRAGGLERS = BUILDER.comment("Whether the GoatMan attacks isolated villagers, wandering traders, and wolves that are separated from their group").define("pick_off_stragglers", true);
        DESTROY_CROPS = BUILDER.comment("Whether the GoatMan can destroy crops").define("destroy_crops", true);

        BUILDER.push("CREEP-STALK");
        CREEP_STALK_CHANCE_CAVE = BUILDER.comment("Chance a GoatMan spawns in creep-stalk mode when underground").defineInRange("creep_stalk_chance_cave", 0.5, 0.0, 1.0);
        CREEP_STALK_CHANCE_SURFACE = BUILDER.comment("Chance a GoatMan spawns in creep-stalk mode on the surface").defineInRange("creep_stalk_chance_surface", 0.3, 0.0, 1.0);
        // The floor of 1.0 equals the default, so the hand-off distance can only be raised, up to
        // 10.
        CREEP_STALK_TRIGGER_DISTANCE = BUILDER.comment("Distance at which the creep-stalk hands off to chase/flee").defineInRange("creep_stalk_trigger_distance", 1.0, 1.0, 10.0);
        // The floor 0.03 keeps creep-stalk speed above zero.
        CREEP_STALK_SPEED = BUILDER.comment("How fast the GoatMan moves in creep-stalk").defineInRange("creep_stalk_speed", 0.4, 0.03, 1.0);
        BUILDER.pop();

        BUILDER.push("CHARGE");
        // One min/max pair in seconds (1..60) covers both the charge stun and the leap
        // shield-disable, per the option text.
        SHIELD_STUN_MIN = BUILDER.comment("Minimum duration in seconds — shield charge stun / leap shield-disable when GoatMan hits a blocking player").defineInRange("shield_stun_disable_min", 5, 1, 60);
        SHIELD_STUN_MAX = BUILDER.comment("Maximum duration in seconds — shield charge stun / leap shield-disable when GoatMan hits a blocking player").defineInRange("shield_stun_disable_max", 10, 1, 60);
        // The integer ranges here are small: 0..3 for the impact radius and 0..4 for wall blocks
        // below.
        CHARGE_IMPACT_RADIUS = BUILDER.comment("Blocks broken around entities hit by a charge").defineInRange("charge_impact_radius", 2, 0, 3);
        CHARGE_BREAK_BLOCKS = BUILDER.comment("How many blocks GoatMan can break when a charge hits a wall").defineInRange("charge_break_blocks", 3, 0, 4);
        CHARGE_MIN_RANGE = BUILDER.comment("Minimum distance to start a charge").defineInRange("charge_min_range", 4.0, 1.0, 32.0);
        CHARGE_MAX_RANGE = BUILDER.comment("Maximum distance to start a charge").defineInRange("charge_max_range", 12.0, 1.0, 64.0);
        CHARGE_SPEED = BUILDER.comment("How fast the GoatMan charges").defineInRange("charge_speed", 4.0, 0.1, 5.0);
        // The default 10 equals the lower bound, so the only allowed change is an increase up to
        // 20.
        CHARGE_DURATION = BUILDER.comment("Time it takes for a charge to last").defineInRange("charge_duration", 10, 10, 20);
        // The stored key is "pause_before_charge" rather than a name built from the field, and the
        // range is 0..5.
        CHARGE_WINDUP_TICKS = BUILDER.comment("Time it takes for GoatMan to take a brief pause before it charges").defineInRange("pause_before_charge", 3, 0, 5);
        // Radius and forward reach are separate values, each 0..8, with a default of 2.0 for both.
        CHARGE_DAMAGE_RADIUS = BUILDER.comment("Base damage radius during charge").defineInRange("charge_damage_radius", 2.0, 0.0, 8.0);
        CHARGE_FORWARD_REACH = BUILDER.comment("Extra forward damage reach during charge").defineInRange("charge_forward_reach", 2.0, 0.0, 8.0);
        // Cooldown bounds are in seconds and limited to 1..120 each.
        CHARGE_COOLDOWN_MIN = BUILDER.comment("Minimum seconds between charges").defineInRange("charge_cooldown_min", 3, 1, 120);
        CHARGE_COOLDOWN_MAX = BUILDER.comment("Maximum seconds between charges").defineInRange("charge_cooldown_max", 6, 1, 120);
        BUILDER.pop();

        BUILDER.push("LEAP");
        // The maximum leap distance defaults to 30 within 1..32, while the minimum below defaults
        // to 9.5 within 0.5..16.
        LEAP_RANGE = BUILDER.comment("Maximum distance to trigger a leap").defineInRange("leap_range", 30.0, 1.0, 32.0);
        LEAP_MIN_RANGE = BUILDER.comment("Minimum distance to trigger a leap (too close = just melee instead)").defineInRange("leap_min_range", 9.5, 0.5, 16.0);
        LEAP_SPEED = BUILDER.comment("Speed of the leap").defineInRange("leap_speed", 4.0, 0.1, 5.0);
        LEAP_COOLDOWN_MIN = BUILDER.comment("Minimum seconds between leap").defineInRange("leap_cooldown_min", 4, 1, 120);
        LEAP_COOLDOWN_MAX = BUILDER.comment("Maximum seconds between leap").defineInRange("leap_cooldown_max", 8, 1, 120);
        // Zero is allowed, and per the option text it leaves only normal melee damage.
        LEAP_DAMAGE_RADIUS = BUILDER.comment("Radius in blocks around the GoatMan that deals damage while leaping (0 = uses normal melee only)").defineInRange("leap_damage_radius", 3.0, 0.0, 8.0);
        LEAP_BREAK_RADIUS = BUILDER.comment("Radius in blocks around the GoatMan that breaks blocks when leaping into them").defineInRange("leap_break_radius", 3, 0, 5);
        BUILDER.pop();

        BUILDER.push("ABDUCTION");
        // The stored key is "third_abduction_chance", though the field name says BORED.
        ABDUCTION_BORED_ABDUCT_CHANCE = BUILDER.comment("Once a player has already 2 strikes, chance the 3rd chase GoatMan will kill you instead of abducted (Strikes 1 and 2 are always guaranteed abductions)").defineInRange("third_abduction_chance", 0.5, 0.0, 1.0);
        // Chance whether strike 2 ends up with TNT buried under the stash.
        // Strike 1 is never rigged; strike 3 is ALWAYS rigged.
        ABDUCTION_STRIKE2_TNT_CHANCE = BUILDER.comment("Chance the 2nd abduction's chest rigged with TNT underneath (1st abduction is never rigged; 3rd is ALWAYS rigged)").defineInRange("abduction_tnt_chance", 0.5, 0.0, 1.0);
        // Bounded 1.0..20.0, the top being a full vanilla player health bar.
        ABDUCTION_WAKE_HEALTH = BUILDER.comment("Health the player wakes up with after abduction").defineInRange("abduction_wake_health", 5.0, 1.0, 20.0);
        // Curiosity: first-ever abduction.
        ABDUCTION_CURIOSITY_BLACKOUT_SECONDS = BUILDER.comment("Seconds the player's screen goes black on the 1st abduction").defineInRange("abduction_blackout_seconds", 10, 1, 60);
        // Play: 2nd abduction.
        ABDUCTION_PLAY_BLACKOUT_SECONDS = BUILDER.comment("Seconds the player's screen goes TRUE BLACK on the 2nd abduction").defineInRange("second_abduction_blackout_seconds", 15, 1, 60);
        // Bored: 3rd+ abduction.
        ABDUCTION_BORED_BLACKOUT_SECONDS = BUILDER.comment("Seconds the player's screen goes TRUE BLACK on the 3rd+ abduction").defineInRange("third_abduction_blackout_seconds", 20, 1, 60);
        // Effect durations are in seconds, each limited to 1..600, and the defaults rise by tier:
        // 60, 120, 180.
        ABDUCTION_CURIOSITY_EFFECT_SECONDS = BUILDER.comment("Seconds of Blindness/Slowness/Nausea applied AFTER the black screen ends on the 1st abduction").defineInRange("abduction_effect_seconds", 60, 1, 600);
        ABDUCTION_PLAY_EFFECT_SECONDS = BUILDER.comment("Seconds of Blindness/Slowness/Nausea applied AFTER the black screen ends on the 2nd abduction (Play)").defineInRange("second_abduction_effect_seconds", 120, 1, 600);
        ABDUCTION_BORED_EFFECT_SECONDS = BUILDER.comment("Seconds of Blindness/Slowness/Nausea applied AFTER the black screen ends on the 3rd+ abduction").defineInRange("third_abduction_effect_seconds", 180, 1, 600);
        // The first tier caps teleport distance at 500, while the second and third tiers allow up
        // to 1000.
        ABDUCTION_CURIOSITY_TELEPORT_MIN = BUILDER.comment("Minimum teleport distance on the 1st abduction").defineInRange("abduction_teleport_min", 20, 1, 500);
        ABDUCTION_CURIOSITY_TELEPORT_MAX = BUILDER.comment("Maximum teleport distance on the 1st abduction").defineInRange("abduction_teleport_max", 48, 1, 500);
        ABDUCTION_PLAY_TELEPORT_MIN = BUILDER.comment("Minimum teleport distance on the 2nd abduction").defineInRange("second_abduction_teleport_min", 48, 1, 1000);
        ABDUCTION_PLAY_TELEPORT_MAX = BUILDER.comment("Maximum teleport distance on the 2nd abduction").defineInRange("second_abduction_teleport_max", 96, 1, 1000);
        ABDUCTION_BORED_TELEPORT_MIN = BUILDER.comment("Minimum teleport distance on the 3rd abduction").defineInRange("third_abduction_teleport_min", 96, 1, 1000);
        ABDUCTION_BORED_TELEPORT_MAX = BUILDER.comment("Maximum teleport distance on the 3rd abduction").defineInRange("third_abduction_teleport_max", 160, 1, 1000);
        // The upper bound 36 * 64 evaluates to 2304, and the defaults rise by tier: 15, 30, 45.
        ABDUCTION_CURIOSITY_ITEM_COUNT = BUILDER.comment("Number of valuable item stacks stolen on the 1st abduction").defineInRange("abduction_item_count", 15, 0, 36 * 64);
        ABDUCTION_PLAY_ITEM_COUNT = BUILDER.comment("Number of valuable item stacks stolen on the 2nd abduction").defineInRange("second_abduction_item_count", 30, 0, 36 * 64);
        ABDUCTION_BORED_ITEM_COUNT = BUILDER.comment("Number of valuable item stacks stolen on the 3rd abduction").defineInRange("third_abduction_item_count", 45, 0, 36 * 64);
        // Play/Bored toggle armor stealing
        ABDUCTION_PLAY_STEALS_ARMOR = BUILDER.comment("Whether equipped armor can be stolen on the 2nd abduction").define("second_abduction_steals_armor", true);
        ABDUCTION_BORED_STEALS_ARMOR = BUILDER.comment("Whether equipped armor can be stolen on the 3rd abduction").define("third_abduction_steals_armor", true);
        // The upper bound 0.95 keeps the loss below a full 100 percent of durability.
        ABDUCTION_DURABILITY_LOSS_PERCENT = BUILDER.comment("Reduces the durability of a stolen item (never fully breaks it)").defineInRange("abduction_durability_loss_percent", 0.35, 0.0, 0.95);
        // Days are bounded 1..30, with a default of 8.
        ABDUCTION_DECAY_DAYS = BUILDER.comment("Amount of days a player must go without interacting with the GoatMan to decay the abduction strike").defineInRange("abduction_decay_days", 8, 1, 30);
        // The search radius cannot drop below 4 or exceed 64.
        ABDUCTION_CHEST_SEARCH_RADIUS = BUILDER.comment("Radius searched for valid ground to place the stash chest near the abduction site").defineInRange("abduction_chest_search_radius", 12, 4, 64);
        // Off by default, so no coordinates are sent unless a server operator enables it.
        ABDUCTION_DEBUG_CHEST_LOCATION = BUILDER.comment("DEBUG: after an abduction, send the abducted player a chat message with the stash chest's coordinates. The coordinates are clickable — clicking them teleports you there (like the /locate command). Meant for testing; leave off for normal play").define("abduction_debug_chest_location", false);
        BUILDER.pop();

        /// Behavior End
        BUILDER.pop();

        // The BEHAVIOR section is already popped by this point, so ATTRIBUTES is a top-level
        // section.
        BUILDER.push("ATTRIBUTES");
        /// Attributes config
        ARMOR = BUILDER.comment("Maximum Armor").defineInRange("maximum_armor", 20.0, 0.0, 20.0);
        MAX_HEALTH = BUILDER.comment("Maximum Health").defineInRange("maximum_health", 100.0, 1.0, 500.0);
        ATTACK_DAMAGE = BUILDER.comment("Attack Damage").defineInRange("attack_damage", 4.0, 0.0, 50.0);
        // The default 0.6 is a double, so the double form of defineInRange is used and the integer
        // bounds 0 and 5 widen to double.
        MOVEMENT_SPEED = BUILDER.comment("Movement Speed").defineInRange("movement_speed", 0.6, 0, 5);
        // The floor 1.0 keeps the water bonus from lowering speed below the multiplier base.
        DEPTH_STRIDER_BONUS = BUILDER.comment("Depth Strider (movement speed in water) Bonus").defineInRange("depth_strider_bonus", 1.5, 1.0, 3.0);
        /// Attributes End
        BUILDER.pop();

        BUILDER.push("EVENTS");
        BUILDER.push("WATCHED");
        // A per-roll chance in 0..1; the default 0.012 is 1.2 percent.
        EVENT_WATCH_FREQUENCY = BUILDER.comment("How often Watched event occurs").defineInRange("event_watch_frequency", 0.012D, 0D, 1D);
        // The floor of 4 keeps the stare radius from collapsing to almost nothing, and the cap is
        // 128.
        EVENT_WATCH_RADIUS = BUILDER.comment("Radius around each player within which goats join the stare").defineInRange("event_watch_radius", 100.0D, 4D, 128D);
        // Duration bounds are in seconds, each 1..600, checked independently.
        EVENT_WATCH_DURATION_MIN = BUILDER.comment("Minimum seconds the stare holds before goats return to normal").defineInRange("event_watch_duration_min", 30, 1, 600);
        EVENT_WATCH_DURATION_MAX = BUILDER.comment("Maximum seconds the stare holds before goats return to normal").defineInRange("event_watch_duration_max", 60, 1, 600);
        EVENT_WATCH_GOATMAN_CHANCE = BUILDER.comment("Chance that hurting one of the staring goats replaces it with GoatMan").defineInRange("event_watch_goatman_chance", 0.5D, 0D, 1D);
        // How long a goat is removed from the pool for The Watch once released (hit, fed/milked, or
        // the event ending), so the same goat isn't grabbed again moments later.
        EVENT_WATCH_RELEASE_COOLDOWN = BUILDER.comment("Seconds a goat is immune from being picked for The Watch again after being released (hit, fed/milked, or the event ending). Prevents the same goat getting swept into a fresh event moments later").defineInRange("event_watch_release_cooldown", 120, 0, 3600);
        BUILDER.pop();

        BUILDER.push("FOLLOWED");
        // Fields are named EVENT_CHARGER_* but the stored keys use "event_followed_", except the
        // follow distance two lines down, stored as "event_follow_distance".
        EVENT_CHARGER_FREQUENCY = BUILDER.comment("how often Followed event occurs").defineInRange("event_followed_frequency", 0.006D, 0D, 1D);
        EVENT_CHARGER_RADIUS = BUILDER.comment("Radius within which a goat may be chosen to follow a player").defineInRange("event_followed_radius", 48.0D, 4D, 128D);
        EVENT_CHARGER_WALK_SPEED = BUILDER.comment("Movement speed multiplier while it follows the player at a distance").defineInRange("event_followed_walk_speed", 1.0D, 0.1D, 5D);
        EVENT_CHARGER_FOLLOW_DISTANCE = BUILDER.comment("Distance it keeps from the player while following").defineInRange("event_follow_distance", 8.0D, 1.0D, 20D);
        EVENT_CHARGER_FOLLOW_DURATION_MIN = BUILDER.comment("Minimum seconds it silently follows at a distance before it rushes the player").defineInRange("event_followed_duration_min", 30, 1, 600);
        EVENT_CHARGER_FOLLOW_DURATION_MAX = BUILDER.comment("Maximum seconds it silently follows at a distance before it rushes the player").defineInRange("event_followed_duration_max", 60, 1, 600);
        // The rush multiplier is separate from the walk multiplier above, with the same 0.1..5
        // bounds.
        EVENT_CHARGER_RUSH_SPEED = BUILDER.comment("Movement speed multiplier once it rushes the player").defineInRange("event_followed_rush_speed", 2.8D, 0.1D, 5D);
        EVENT_CHARGER_DAMAGE = BUILDER.comment("Damage dealt to the player").defineInRange("event_followed_damage", 2.0D, 0D, 20D);
        // Duration in seconds, from 1 to 60.
        EVENT_CHARGER_DARKNESS_DURATION = BUILDER.comment("Duration of Darkness applied to the player").defineInRange("event_followed_darkness_duration", 5, 1, 60);
        // The default 0.08 means an 8 percent replacement chance.
        EVENT_CHARGER_GOATMAN_CHANCE = BUILDER.comment("Chance the GoatMan spawns in place of the goat").defineInRange("event_followed_goatman_chance", 0.08D, 0D, 1D);
        BUILDER.pop();

        BUILDER.push("GOAT HERD");
        // Default false, so herd goats may also appear in caves.
        SUMMON_HERD_SURFACE_ONLY = BUILDER.comment("Whether goats from the herd can only spawn on the surface and not in caves").define("summon_herd_surface_only", false);
        // Herd sizes are each bounded 1..20, defaulting to 6 and 12.
        SUMMON_HERD_SIZE_MIN = BUILDER.comment("Minimum number of goats in the summoned herd").defineInRange("summon_herd_size_min", 6, 1, 20);
        SUMMON_HERD_SIZE_MAX = BUILDER.comment("Maximum number of goats in the summoned herd").defineInRange("summon_herd_size_max", 12, 1, 20);
        SUMMON_HERD_CHANCE = BUILDER.comment("Chance that GoatMan spawns with a herd of goats").defineInRange("summon_herd_chance", 0.5D, 0D, 1D);
        BUILDER.pop();

        BUILDER.push("GOAT OMEN");
        // Zero is inside the range, and per the option text it stops omen goats from spawning.
        OMEN_GOAT_FREQUENCY = BUILDER.comment("Spawn frequency for omen goats (1.0 = normal animal rate, 0.5 = rare, 0.0 = disabled)").defineInRange("omen_goat_frequency", 1.0D, 0D, 1D);
        OMEN_GOAT_SIZE_MIN = BUILDER.comment("Minimum number of omen goats per spawn").defineInRange("omen_goat_size_min", 2, 1, 20);
        OMEN_GOAT_SIZE_MAX = BUILDER.comment("Maximum number of omen goats per spawn").defineInRange("omen_goat_size_max", 4, 1, 20);
        BUILDER.pop();

        // These switches are defined after the omen and herd subsections are popped, so they are
        // stored at EVENTS level, not inside GOAT OMEN or GOAT HERD.
        OMEN_GOAT_ENABLED = BUILDER.comment("Whether goats spawn independently in the world as an omen").define("omen_goat_enabled", true);
        SUMMON_HERD = BUILDER.comment("Whether the GoatMan randomly summons a herd of goats").define("summon_herd", true);
        EVENT_WATCH_ENABLED = BUILDER.comment("Nearby goats silently stare at the nearest player").define("event_watch_enabled", true);
        // The stored key is "event_follow_enabled", matching neither the field name nor the
        // FOLLOWED section name.
        EVENT_CHARGER_ENABLED = BUILDER.comment("A goat silently follows the player at a distance, then rushes at you").define("event_follow_enabled", true);

        // Seconds in 0..600; zero leaves no buffer before a GoatMan spawn.
        EVENT_GOATMAN_BUFFER = BUILDER.comment("Seconds of buffer before GoatMan spawns during which no goat event will start, and while one is present").defineInRange("event_buffer", 20, 0, 600);
        // A single multiplier for both events, bounded 1..10, so night can only raise their
        // frequency.
        EVENT_NIGHT_FREQUENCY_MULTIPLIER = BUILDER.comment("Multiplier applied to BOTH events' frequency at night").defineInRange("event_night_frequency_multiplier", 3.5D, 1D, 10D);
        BUILDER.pop();

        BUILDER.push("MUSIC");
        MUSIC_ENABLED = BUILDER.comment("Plays music during stalk and chase").define("music_enabled", true);
        // A linear 0..1 volume for both stalk and chase music.
        MUSIC_VOLUME = BUILDER.comment("Volume for stalk phase and chase phase (0.0 = silent, 1.0 = full)").defineInRange("music_volume", 1.0D, 0D, 1D);

        // This subsection sits inside MUSIC; the next two pops close it and then MUSIC itself.
        BUILDER.push("Legacy Music");
        CHASE_SOUND_LEGACY = BUILDER.comment("Use legacy chase sounds").define("chase_sound_legacy", false);
        LEGACY_CHASE_VOLUME = BUILDER.comment("Volume for legacy sounds").defineInRange("legacy_chase_volume", 1.0, 0, 1);
        BUILDER.pop();
        BUILDER.pop();

        BUILDER.push("MISC");
        /// Other
        ONLY_PLAY_NOISE_TO_TARGET = BUILDER.comment("Only play the ambient noises to the current target").define("only_play_noise_to_target", false);
        // The field says LEAP, but the key and text cover both the charge and the leap.
        LEAP_APPLY_EFFECTS = BUILDER.comment("Whether the charge and leap applies blindness, weakness and nausea on hit").define("charge_and_leap_apply_effects", true);
        // Seconds in 1..30, shared by charge and leap effects.
        LEAP_EFFECT_DURATION = BUILDER.comment("Duration in seconds of charge and leap status effects").defineInRange("charge_and_leap_effect_duration", 3, 1, 30);
        BREAK_BLOCK = BUILDER.comment("Whether the GoatMan can break blocks (fences, doors, glass, etc.)").define("break_block", true);
        DROP_BLOCK = BUILDER.comment("Whether the GoatMan drops blocks").define("drop_block", true);
        /// Other End
        BUILDER.pop();
        // Runs only after every push has a matching pop, and fixes SPEC as the final section tree.
        SPEC = BUILDER.build();
    }

    /**
     * Takes Object because a list validator can receive any element, or a whole list, from the
     * stored config.
     */
    private static boolean resourcePredicate(Object element) {
        // A null entry is rejected before any type check.
        if (element == null) {
            return false;
        }

        if (element instanceof String stringElement) {
            // String.split drops trailing empty strings, so "minecraft:" yields one part and
            // fails, ":x" yields two and passes, and "a:b:c" yields three and fails.
            return stringElement.split(":").length == 2;
        } else if (element instanceof List<?> list) {
            // Every element must be a string of exactly two parts; the first failure returns false
            // at once.
            for (Object listElement : list) {
                if (listElement instanceof String listString) {
                    if (listString.split(":").length != 2) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            // Reached also for an empty list, because the loop body never runs.
            return true;
        } else {
            // Any other type, such as a number, is rejected.
            return false;
        }
    }

    /**
     * Reads the list on each call and compares by exact string equality, so the key must be in the
     * same "namespace:path" form and letter case as the entries.
     */
    public static boolean isValidDimension(String key) {
        return DIMENSION_WHITELIST.get().contains(key);
    }

    /**
     * Returns whether the entity's current biome passes the surface biome filter, with the list
     * treated as a whitelist or a blacklist.
     */
    public static boolean isInValidBiome(class_1297 entity) {
        if (entity == null) {
            // A null entity counts as not in a valid biome.
            return false;
        }
        // Only a level that is a class_3218 is checked; any other level type falls through to
        // false at the end.
        if (entity.method_37908() instanceof class_3218 serverLevel) {
            // The biome holder is looked up at the position given by the entity's method_24515().
            class_6880<class_1959> biome = serverLevel.method_23753(entity.method_24515());

            boolean isWhitelist = SURFACE_BIOMES_IS_WHITELIST.get();
            // Stays false unless one of the two branches below finds a match.
            boolean isBiomeInList = false;

            if (OVERRIDE_BIOME_DATAPACK_CONFIG.get()) {
                // If the holder yields no key, isBiomeInList stays false: a blacklist then allows
                // the biome and a whitelist rejects it.
                Optional<class_5321<class_1959>> unwrapped = biome.method_40230();
                if (unwrapped.isPresent()) {
                    // The key's method_29177() identifier is turned into its string and matched
                    // exactly against the configured list.
                    isBiomeInList = SURFACE_BIOMES.get().contains(unwrapped.get().method_29177().toString());
                }
            } else {
                // With the override off, tag membership replaces the string list, but the
                // whitelist flag above still applies.
                isBiomeInList = biome.method_40220(ModTags.GOAT_MAN_SURFACE_BIOMES);
            }

            // True exactly when isWhitelist equals isBiomeInList; with the default blacklist, a
            // listed "minecraft:desert" gives false and an unlisted "minecraft:plains" gives true.
            return (isWhitelist && isBiomeInList) || (!isWhitelist && !isBiomeInList);
        }
        // Reached when the level is not a class_3218, so those calls always answer false.
        return false;
    }
}
