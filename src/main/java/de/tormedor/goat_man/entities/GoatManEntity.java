/*
 * Defines a GeckoLib-animated mob that runs on one per-entity state machine built from
 * currentRoll, creep stalking, stunning, crawling and a leave timer. The goals registered in
 * method_5959 drive most behaviour by reading and writing its public fields. The method_5773
 * override works through those fields each tick on the server, then publishes the results through
 * nine synced boolean accessors. The animation predicate reads those accessors, together with
 * nearby blocks, to choose a clip. Anger events stack inside a 200-tick window and feed the
 * hurt-sound pitch and getAngerKillBonus. Music start and stop packets are paired through
 * musicRecipient, so a stop goes to the player who received the start.
 */
package de.tormedor.goat_man.entities;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.goals.CustomHurtByTargetGoal;
import de.tormedor.goat_man.entities.goals.GoatManBreakBlocksGoal;
import de.tormedor.goat_man.entities.goals.GoatManBreakInvisGoal;
import de.tormedor.goat_man.entities.goals.GoatManChargeGoal;
import de.tormedor.goat_man.entities.goals.GoatManChaseGoal;
import de.tormedor.goat_man.entities.goals.GoatManCreepStalkGoal;
import de.tormedor.goat_man.entities.goals.GoatManDestroyCropsGoal;
import de.tormedor.goat_man.entities.goals.GoatManFleeFromMobsGoal;
import de.tormedor.goat_man.entities.goals.GoatManFleeGoal;
import de.tormedor.goat_man.entities.goals.GoatManHurtStareGoal;
import de.tormedor.goat_man.entities.goals.GoatManLeapGoal;
import de.tormedor.goat_man.entities.goals.GoatManOnFireGoal;
import de.tormedor.goat_man.entities.goals.GoatManPickOffStragglerGoal;
import de.tormedor.goat_man.entities.goals.GoatManStareGoal;
import de.tormedor.goat_man.entities.goals.GoatManStrollGoal;
import de.tormedor.goat_man.entities.goals.GoatManSummonHerdGoal;
import de.tormedor.goat_man.entities.goals.GoatManTargetSeesMeGoal;
import de.tormedor.goat_man.entities.goals.GoatManTargetTooCloseGoal;
import de.tormedor.goat_man.entities.goals.Roll;
import de.tormedor.goat_man.entities.navigation.GoatManMoveControl;
import de.tormedor.goat_man.entities.navigation.GoatManNavigation;
import de.tormedor.goat_man.network.CaveSound;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.registry.ModSounds;
import de.tormedor.goat_man.util.Utils;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1324;
import net.minecraft.class_1338;
import net.minecraft.class_1345;
import net.minecraft.class_1366;
import net.minecraft.class_1400;
import net.minecraft.class_1408;
import net.minecraft.class_1409;
import net.minecraft.class_1429;
import net.minecraft.class_1439;
import net.minecraft.class_1440;
import net.minecraft.class_1456;
import net.minecraft.class_1481;
import net.minecraft.class_1493;
import net.minecraft.class_1588;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_4466;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_6053;
import net.minecraft.class_6862;
import net.minecraft.class_7;
import net.minecraft.class_7924;
import net.minecraft.class_8153;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Behaviour decisions are made on the server, and clients learn about them only through the
 * tracker accessors below. The exceptions are the block probes and player scans inside predicate,
 * which run wherever the animation controller runs.
 */
public class GoatManEntity extends class_1588 implements GeoEntity {

    /**
     * Both tags are looked up in the "c" namespace. isWatchedThroughGlass lets a sight line pass
     * through any block state carrying either tag, and it requires at least one such hit for a
     * true result.
     */
    private static final class_6862<class_2248> GLASS_BLOCKS_TAG = class_6862.method_40092(class_7924.field_41254, new class_2960("c", "glass_blocks"));
    private static final class_6862<class_2248> GLASS_PANES_TAG  = class_6862.method_40092(class_7924.field_41254, new class_2960("c", "glass_panes"));


    /**
     * Created once per instance with this as the owner, and handed back unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Every clip loops except POUNCE and POUNCE_NEW, which hold their last frame. The leap pose
     * therefore stays visible until predicate switches to another clip once POUNCING_ACCESSOR is
     * cleared.
     */
    private final RawAnimation CHASE         = RawAnimation.begin().then("animation.goat_man.new_run", Animation.LoopType.LOOP);
    private final RawAnimation CHASE_IDLE    = RawAnimation.begin().then("animation.goat_man.run_idle", Animation.LoopType.LOOP);
    private final RawAnimation CROUCH_RUN    = RawAnimation.begin().then("animation.goat_man.crouch_run_new", Animation.LoopType.LOOP);
    private final RawAnimation CROUCH_RUN_OLD= RawAnimation.begin().then("animation.goat_man.crouch_run_old", Animation.LoopType.LOOP);
    private final RawAnimation CROUCH_IDLE   = RawAnimation.begin().then("animation.goat_man.crouch_idle", Animation.LoopType.LOOP);
    private final RawAnimation CALM_RUN      = RawAnimation.begin().then("animation.goat_man.calm_move", Animation.LoopType.LOOP);
    private final RawAnimation CALM_STILL    = RawAnimation.begin().then("animation.goat_man.calm_idle", Animation.LoopType.LOOP);
    private final RawAnimation IS_SPOTTED    = RawAnimation.begin().then("animation.goat_man.spotted", Animation.LoopType.LOOP);
    private final RawAnimation CRAWL         = RawAnimation.begin().then("animation.goat_man.crawl", Animation.LoopType.LOOP);
    private final RawAnimation CRAWL_IDLE    = RawAnimation.begin().then("animation.goat_man.crawl_idle", Animation.LoopType.LOOP);
    private final RawAnimation FLEE          = RawAnimation.begin().then("animation.goat_man.flee", Animation.LoopType.LOOP);
    private final RawAnimation POUNCE        = RawAnimation.begin().then("animation.goat_man.pounce", Animation.LoopType.HOLD_ON_LAST_FRAME);
    private final RawAnimation POUNCE_NEW    = RawAnimation.begin().then("animation.goat_man.pounce_new", Animation.LoopType.HOLD_ON_LAST_FRAME);
    private final RawAnimation STUNNED       = RawAnimation.begin().then("animation.goat_man.stunned", Animation.LoopType.LOOP);
    private final RawAnimation STALK_IDLE    = RawAnimation.begin().then("animation.goat_man.stalk_idle", Animation.LoopType.LOOP);
    private final RawAnimation STALK_MOVE    = RawAnimation.begin().then("animation.goat_man.stalk_move", Animation.LoopType.LOOP);
    private final RawAnimation STALK_IDLE_CAVE = RawAnimation.begin().then("animation.goat_man.stalk_idle_cave", Animation.LoopType.LOOP);
    private final RawAnimation STALK_MOVE_CAVE = RawAnimation.begin().then("animation.goat_man.stalk_move_cave", Animation.LoopType.LOOP);

    /**
     * All nine entries use the same Boolean serializer and are registered against this class.
     * method_5693 gives each one a default of false. The server writes them and predicate reads
     * them, so any new animation-relevant flag needs an entry here plus a default there.
     */
    public static final class_2940<Boolean> FLEEING_ACCESSOR              = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> CRAWLING_ACCESSOR             = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> SPOTTED_ACCESSOR              = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> CLIMBING_ACCESSOR             = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> POUNCING_ACCESSOR             = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> POUNCING_HORIZONTAL_ACCESSOR  = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> DESTROYING_CROPS_ACCESSOR     = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> STUNNED_ACCESSOR              = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    public static final class_2940<Boolean> CREEP_STALKING_ACCESSOR = class_2945.method_12791(GoatManEntity.class, class_2943.field_13323);
    /**
     * Current behaviour mode, starting as STROLL. It is set directly, by pickRoll, or forced to
     * FLEE in method_5773, and the tick checks it for STARE, FLEE and STROLL.
     */
    public Roll currentRoll = Roll.STROLL;
    /**
     * isFleeing is not written to a tracker by this class, so predicate also checks
     * FLEEING_ACCESSOR before falling back to this field.
     */
    public boolean isFleeing;
    public boolean hasSpawned;
    /**
     * creepStalkMode is rolled once on the first server tick and cleared only by exitCreepMode.
     * creepStalkActive is copied into CREEP_STALKING_ACCESSOR every server tick. A zero
     * creepHeading means "no heading", and openBarriersAhead then uses the look vector instead.
     */
    public boolean creepStalkMode       = false;
    public boolean creepStalkActive     = false;
    public class_243 creepHeading       = class_243.field_1353;
    /**
     * creepStalkAliveTicks counts consecutive creeping ticks toward the 60-second limit.
     * waterTicks counts consecutive ticks spent staring or creeping in or over water toward the
     * 10-second reroll or bold switch.
     */
    private int  creepStalkAliveTicks  = 0;
    private int  waterTicks            = 0;
    public boolean creepStalkWaterBold  = false;
    /**
     * Set while stunned and while frozen by the creep-stalk watch. predicate falls through to
     * IS_SPOTTED instead of any calm clip while this is true.
     */
    public boolean pleaseStopMoving;
    public boolean targetIsFacingMe;
    /**
     * The crawl state flips only after the probe has disagreed with it on 4 consecutive ticks. For
     * example, the readings true, true, false, true never reach 4 in a row, because the counter
     * resets on every agreeing tick.
     */
    private int crawlStableTicks = 0;
    private static final int CRAWL_DEBOUNCE = 4;
    /**
     * Same debounce scheme as crawling, but with a threshold of 3 ticks, applied to the "some
     * player sees me" reading during creep stalking.
     */
    private int  watchedStableTicks = 0;
    private boolean watchedStable    = false;
    private static final int WATCHED_DEBOUNCE = 3;
    public boolean chaseMusicSent = false;
    /**
     * Remaining stun in ticks, set by tryDisableShield. While it is above 0, method_5773 zeroes
     * movement each tick and method_5986 returns 0.
     */
    public int stunnedTicks = 0;
    /**
     * angerLevel ranges from 0 to MAX_ANGER_STACKS. Long.MIN_VALUE in lastAngerEventTime means no
     * anger event has happened yet, and both registerAngerEvent and getAngerKillBonus test for it
     * before subtracting times.
     */
    private int angerLevel = 0;
    private long lastAngerEventTime = Long.MIN_VALUE;
    private static final int ANGER_COOLDOWN_TICKS = 200;
    private static final int MAX_ANGER_STACKS     = 9;
    /**
     * Set from config in the constructor and decremented on every tick with no floor, so it can go
     * negative. Once it reaches 0 or less, method_5773 makes the entity disappear on the first
     * calm tick.
     */
    private int ticksTillRemove;
    /**
     * mimicSound holds the last victim's ambient sound and is never cleared here. caveMimicSound
     * is picked lazily once and then reused, so a cave-dwelling instance keeps repeating the same
     * sound.
     */
    private class_3414 mimicSound = null;
    private class_3414 caveMimicSound = null;
    /**
     * Countdown to the next mimic attempt. It only runs down while calm, and it is refilled by the
     * tick code.
     */
    private int mimicTimer = Utils.secondsToTicks(8);
    private static final float MIMIC_SLIP_CHANCE = 0.25f; // chance that a mimicked sound plays at a lower pitch
    /**
     * One-shot guards: each sound plays at most once per instance, because nothing in this class
     * resets these flags except suppressNextFleeSound, which sets the flee flag.
     */
    private boolean alreadyPlayedFleeSound, alreadyPlayedSpottedSound, alreadyPlayedDeathSound;

    /**
     * Installs GoatManMoveControl before anything else. The creep-stalk freeze later casts
     * method_5962() to that type, so replacing it would break that cast.
     */
    public GoatManEntity(class_1299<? extends GoatManEntity> entityType, class_1937 level) {
        super(entityType, level);
        this.field_6207 = new GoatManMoveControl(this);
        this.method_18382();
        // The leave timer is read from config once, at construction; a later config change does
        // not affect entities that already exist.
        this.ticksTillRemove = Utils.secondsToTicks(ServerConfig.TIME_UNTIL_LEAVE.get());


        method_5941(class_7.field_25418,0.0f);
        method_5941(class_7.field_18,12.0f);
        method_5941(class_7.field_4,8.0f);
        method_5941(class_7.field_14,-1.0f);
        method_5941(class_7.field_3, -1.0f);
        method_5941(class_7.field_9,16.0f);
        method_5941(class_7.field_17,16.0f);
    }

    private boolean initialized = false;
    private boolean wasInWater;

    /**
     * Runs once, from the first method_5773 call, on both sides. The four attributes are
     * overwritten with config values on each side, while the creep-stalk roll happens only on the
     * server. The roll uses a per-location chance: a higher cave chance makes underground spawns
     * more likely to creep.
     */
    private void initializeOnFirstTick() {
        setAttribute(this.method_5996(class_5134.field_23724),           ServerConfig.ARMOR.get());
        setAttribute(this.method_5996(class_5134.field_23716),      ServerConfig.MAX_HEALTH.get());
        setAttribute(this.method_5996(class_5134.field_23721),   ServerConfig.ATTACK_DAMAGE.get());
        setAttribute(this.method_5996(class_5134.field_23719),  ServerConfig.MOVEMENT_SPEED.get());
        this.method_49477(1.0f);

        if (!this.method_37908().field_9236) {
            // Same test as isInCaveLike, inlined here.
            boolean cave = !this.method_37908().method_8311(this.method_24515())
                    && this.method_23318() < this.method_37908().method_8615();
            double chance = cave
                    ? ServerConfig.CREEP_STALK_CHANCE_CAVE.get()
                    : ServerConfig.CREEP_STALK_CHANCE_SURFACE.get();

            creepStalkMode = this.method_6051().method_43058() < chance;
        }
    }

    public float getStepHeight() {
        return this.method_49476();
    }

    /**
     * A null attribute is ignored. Otherwise the base is replaced, and for two attributes the
     * current reading is shifted by the same delta. Example: method_6201 reads 100 and config
     * gives 150, so difference is 50 and method_6033 receives method_6032() + 50. The delta is
     * cast to float, so very precise config values lose precision in that shift.
     */
    private void setAttribute(class_1324 attribute, double newValue) {
        if (attribute != null) {
            double baseValue = attribute.method_6201();
            float difference = (float) (newValue - baseValue);

            attribute.method_6192(newValue);

            if (attribute.method_6198() == class_5134.field_23716) {
                method_6033(method_6032() + difference);
            } else if (attribute.method_6198() == class_5134.field_23719) {
                method_6125(method_6029() + difference);
            }
        }
    }

    /**
     * These defaults apply until initializeOnFirstTick replaces armor, max health, attack damage
     * and movement speed with config values. Attack speed, follow range, knockback and knockback
     * resistance keep the values written here.
     */
    public static class_5132 getAttributeBuilder() {
        double armor = 20.0D;
        double maxHealth = 100.0D;
        double attackDamage = 5.0D;
        double attackSpeed = 3.0D;
        double movementSpeed = 0.6D;
        double attackKnockBack = 5.0D;
        double knockBackResistance = 0.8D;
        double followRange = 100.0D;

        return class_1588.method_26828()
                .method_26868(class_5134.field_23724, armor)
                .method_26868(class_5134.field_23716, maxHealth)
                .method_26868(class_5134.field_23721, attackDamage)
                .method_26868(class_5134.field_23723, attackSpeed)
                .method_26868(class_5134.field_23719, movementSpeed)
                .method_26868(class_5134.field_23717, followRange)
                .method_26868(class_5134.field_23722, attackKnockBack)
                .method_26868(class_5134.field_23718, knockBackResistance).method_26866();
    }

    /**
     * Every accessor declared above gets its default here, so the reads in predicate and
     * method_5773 find a value from the very first tick.
     */
    @Override
    protected void method_5693() {
        super.method_5693();
        field_6011.method_12784(FLEEING_ACCESSOR, false);
        field_6011.method_12784(CRAWLING_ACCESSOR, false);
        field_6011.method_12784(SPOTTED_ACCESSOR, false);
        field_6011.method_12784(CLIMBING_ACCESSOR, false);
        field_6011.method_12784(POUNCING_ACCESSOR, false);
        field_6011.method_12784(POUNCING_HORIZONTAL_ACCESSOR, false);
        field_6011.method_12784(DESTROYING_CROPS_ACCESSOR, false);
        field_6011.method_12784(STUNNED_ACCESSOR, false);
        field_6011.method_12784(CREEP_STALKING_ACCESSOR, false);
    }

    /**
     * The first argument is the priority slot, and several goals share slots 3, 6 and 8. This
     * method is also called again from method_5773 whenever either selector's list is empty, so
     * every goal construction here must be repeatable.
     */
    protected void method_5959() {
        this.field_6201.method_6277(0, new GoatManFleeGoal(this, 40.0f, 1.4));
        this.field_6201.method_6277(1, new GoatManChargeGoal(this));
        this.field_6201.method_6277(1, new GoatManLeapGoal(this));
        this.field_6201.method_6277(2, new GoatManChaseGoal(this, true));
        this.field_6201.method_6277(3, new GoatManCreepStalkGoal(this,
                ServerConfig.CREEP_STALK_TRIGGER_DISTANCE.get(), 48.0D));
        this.field_6201.method_6277(3, new GoatManBreakBlocksGoal(this));
        this.field_6201.method_6277(3, new GoatManBreakInvisGoal(this));
        // Anonymous wrapper that returns false from both method_6264 and method_6266 while
        // creepStalkMode is set. It neither starts nor keeps running during creep stalking, and
        // after exitCreepMode it behaves like the plain class_1366.
        this.field_6201.method_6277(3, new class_1366(this, 1.0D, true) {
            @Override
            public boolean method_6264() {
                return !creepStalkMode && super.method_6264();
            }

            @Override
            public boolean method_6266() {
                return !creepStalkMode && super.method_6266();
            }
        });
        this.field_6201.method_6277(4, new GoatManStareGoal(this));
        this.field_6201.method_6277(4, new GoatManSummonHerdGoal(this));
        this.field_6201.method_6277(5, new GoatManStrollGoal(this, 0.35D));
        this.field_6201.method_6277(6, new class_1345(this));

        // The second selector holds the reaction goals: hurt responses, fire, proximity, being
        // seen, stragglers, the three class_1338 instances, animal targeting and the crop goals.
        this.field_6185.method_6277(3, new CustomHurtByTargetGoal(this));
        this.field_6185.method_6277(3, new GoatManHurtStareGoal(this));
        this.field_6185.method_6277(3, new GoatManOnFireGoal(this));
        this.field_6185.method_6277(3, new GoatManTargetTooCloseGoal(this, 10.0f));
        this.field_6185.method_6277(3, new GoatManFleeFromMobsGoal(this, 10.0f));
        this.field_6185.method_6277(4, new GoatManTargetSeesMeGoal(this));
        this.field_6185.method_6277(5, new GoatManPickOffStragglerGoal(this, 16.0D, 24.0D));
        this.field_6185.method_6277(6, new class_1338<>(this, class_1493.class, 10.0F, 0.35D, 1.0D));
        this.field_6185.method_6277(6, new class_1338<>(this, class_1646.class, 10.0F, 0.35D, 1.0D));
        this.field_6185.method_6277(6, new class_1338<>(this, class_1439.class, 10.0F, 0.35D, 1.0D));

        // Excludes eight class_1429 subtypes, anything for which method_5799 holds, and every
        // candidate while creepStalkActive is set, so an active creep stalk never switches to
        // animal prey.
        this.field_6185.method_6277(7, new class_1400<>(this, class_1429.class, 10, true,
                false, living -> !creepStalkActive
                && living instanceof class_1429
                && !(living instanceof class_1493)
                && !(living instanceof class_1456)
                && !(living instanceof class_1440)
                && !(living instanceof class_4466)
                && !(living instanceof class_8153)
                && !(living instanceof class_1481)
                && !(living instanceof class_6053)
                && !living.method_5799()));

        // Thirteen crop goals, one per block, all sharing priority 8, speed 0.35 and the value 15.
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10293, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10359, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10545, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10168, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10609, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10247, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10261, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10147, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_9984, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_10341, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_42734, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_42749, this, 0.35D, 15));
        this.field_6185.method_6277(8, new GoatManDestroyCropsGoal(class_2246.field_42741, this, 0.35D, 15));
    }

    /**
     * Sends to at most one player. It picks the recorded musicRecipient if that UUID still
     * resolves to a class_3222 in this level, otherwise the current target if it is a class_3222.
     * Both stop types are sent, and neither is gated by MUSIC_ENABLED, unlike the STALK_STOP path
     * in sendMusicPacket. musicRecipient is cleared on every server path.
     */
    public void stopAllMusicForNearbyPlayers() {
        if (!(this.method_37908() instanceof class_3218 serverLevel)) return;

        class_3222 recipient = null;

        if (musicRecipient != null) {
            class_1657 p = serverLevel.method_18470(musicRecipient);
            if (p instanceof class_3222 sp) recipient = sp;
        }
        if (recipient == null && this.method_5968() instanceof class_3222 sp2) {
            recipient = sp2;
        }
        if (recipient == null) { musicRecipient = null; return; }

        NetworkHandler.sendMusicPacket(recipient, new MusicPacket(MusicPacket.MusicType.STALK_STOP));
        NetworkHandler.sendMusicPacket(recipient, new MusicPacket(MusicPacket.MusicType.CHASE_STOP));
        musicRecipient = null;
    }

    @Override
    public void method_6078(@NotNull class_1282 damageSource) {
        // Runs before super so the recipient lookup still sees the current target.
        stopAllMusicForNearbyPlayers();
        super.method_6078(damageSource);
    }

    // Anger events within the cooldown window stack, up to MAX_ANGER_STACKS.
    public void registerAngerEvent() {
        // Anger is tracked only on the server; client copies keep angerLevel at 0.
        if (this.method_37908().field_9236) return;
        long now = this.method_37908().method_8510();

        // Worked example: events at world times 0, 150 and 300 give levels 1, 2 and 3, because
        // each gap is at most 200. An event at 550 comes 250 ticks after the previous one, so it
        // resets to 0 and then rises to 1.
        if (lastAngerEventTime == Long.MIN_VALUE || (now - lastAngerEventTime) > ANGER_COOLDOWN_TICKS) {
            // off cooldown, fresh anger
            angerLevel = 0;
        }

        // each event increases anger
        angerLevel = Math.min(angerLevel + 1, MAX_ANGER_STACKS);
        lastAngerEventTime = now;

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(
                    class_2398.field_11231,
                    this.method_23317(), this.method_23318() + this.method_17682() * 0.85, this.method_23321(),
                    3, 0.3D, 0.2D, 0.3D, 0.02D);
        }
    }

    /**
     * Gives 0.10 per stack inside the window and 0 once more than 200 ticks have passed since the
     * last event. For example, 4 stacks within the window give 0.4, and the maximum of 9 stacks
     * gives 0.9.
     */
    public double getAngerKillBonus() {
        if (lastAngerEventTime == Long.MIN_VALUE
                || (this.method_37908().method_8510() - lastAngerEventTime) > ANGER_COOLDOWN_TICKS) {
            return 0.0D;
        }
        return Math.min(angerLevel, MAX_ANGER_STACKS) * 0.10D;
    }

    /**
     * Order matters: viewers are collected and music is stopped while the entity is still in the
     * level and has its target, and only then does method_31472 remove it.
     */
    public void disappear() {
        if (!this.method_37908().field_9236) {
            for (class_1657 viewer : this.method_37908().method_18456()) {
                // Passing Double.MAX_VALUE removes the distance limit, so any player anywhere in
                // this level who sees the entity, directly or through glass, gets the 5-second
                // effect with amplifier 0.
                if (this.isInViewWide(viewer, Double.MAX_VALUE) || this.isWatchedThroughGlass(viewer, Double.MAX_VALUE)) {
                    viewer.method_6092(new class_1293(
                            class_1294.field_38092,
                            Utils.secondsToTicks(5), 0, false, false));
                }
            }
        }

        // The sound goes out as CaveSound packets to players within 32 blocks, and the 18
        // particles are spawned only on a class_3218 level.
        stopAllMusicForNearbyPlayers();
        playDisappearSound();

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(
                    class_2398.field_17430,
                    this.method_23317(), this.method_23318() + this.method_17682() * 0.5, this.method_23321(),
                    18,
                    0.25D, 0.4D, 0.25D,
                    0.01D);
        }
        this.method_31472();
    }

    public boolean hasSpawned() {
        return hasSpawned;
    }

    @Override
    protected boolean method_5860(@NotNull class_1297 vehicle) {
        // When ALLOW_RIDING is off, both riding overrides return false without calling super.
        return ServerConfig.ALLOW_RIDING.get() ? super.method_5860(vehicle) : false;
    }

    @Override
    public boolean method_5873(@NotNull class_1297 vehicle, boolean force) {
        return ServerConfig.ALLOW_RIDING.get() ? super.method_5873(vehicle, force) : false;
    }

    /**
     * While method_5799 holds and a target exists, the default movement is replaced with a custom
     * swim step. The entity gets a small upward push of 0.04 per tick while the target is higher.
     * Its speed is movement speed times DEPTH_STRIDER_BONUS (for example 0.6 × 1.5 = 0.9), and
     * velocity is scaled by 0.9 after each move, so it settles instead of accelerating.
     */
    @Override
    public void method_6091(@NotNull class_243 travelVector) {
        if (this.method_5799() && this.method_5968() != null) {
            class_1309 target = this.method_5968();
            if (target.method_23318() > this.method_23318()) {
                this.method_18799(this.method_18798().method_1031(0.0, 0.04, 0.0));
            }
            float swimSpeed = (float) (this.method_26825(class_5134.field_23719)
                    * ServerConfig.DEPTH_STRIDER_BONUS.get());
            this.method_5724(swimSpeed, travelVector);
            this.method_5784(class_1313.field_6308, this.method_18798());
            this.method_18799(this.method_18798().method_1021(0.9D));
        } else {
            super.method_6091(travelVector);
        }
    }

    /**
     * Applies only to a player for whom method_6039 holds. The main hand is checked before the off
     * hand, and the matched slot is overwritten with class_1799.field_8037.
     */
    public void tryDisableShield(class_1309 target) {
        if (target instanceof class_1657 player && player.method_6039()) {
            class_1304 shieldSlot = null;
            if (player.method_6047().method_31574(class_1802.field_8255)) {
                shieldSlot = class_1304.field_6173;
            } else if (player.method_6079().method_31574(class_1802.field_8255)) {
                shieldSlot = class_1304.field_6171;
            }

            if (shieldSlot != null) {
                player.method_6021();
                player.method_5673(shieldSlot, class_1799.field_8037);
                this.method_37908().method_8396(null, player.method_24515(),
                        class_3417.field_15239, class_3419.field_15248,
                        1.0F, 1.0F);

                // stun goat man for a random configured number of seconds
                int stunMin = ServerConfig.SHIELD_STUN_MIN.get() * 20;
                int stunMax = ServerConfig.SHIELD_STUN_MAX.get() * 20;
                this.stunnedTicks = stunMin + this.method_6051().method_43048(stunMax - stunMin + 1);

                registerAngerEvent();

                // Navigation, velocity and pleaseStopMoving are set at once here, so the stun
                // takes hold before the next tick's stun block repeats the same steps.
                this.method_5942().method_6340();
                this.method_18799(class_243.field_1353);
                this.pleaseStopMoving = true;
            }
        }
    }

    /**
     * Leap variant of tryDisableShield. Instead of stunning goat man, puts the blocking player's shield on
     * cooldown for a random configured number of seconds.
     */
    public void tryDisableShieldLeap(class_1309 target) {
        // Unlike tryDisableShield, the shield stays in the player's hand and gets an item
        // cooldown. This path neither stuns the entity nor registers anger.
        if (!(target instanceof class_1657 player) || !player.method_6039()) return;

        boolean hasShield = player.method_6047().method_31574(class_1802.field_8255) || player.method_6079().method_31574(class_1802.field_8255);
        if (!hasShield) return;

        player.method_6021();

        // Math.max keeps the random bound at 1 or more, so if max is below min the cooldown is
        // exactly min. With min 2 and max 4 it is 2 to 4 seconds, which is 40 to 80 ticks.
        int cdSeconds = ServerConfig.SHIELD_STUN_MIN.get()
                + this.method_6051().method_43048(Math.max(1,
                ServerConfig.SHIELD_STUN_MAX.get() - ServerConfig.SHIELD_STUN_MIN.get() + 1));
        player.method_7357().method_7906(class_1802.field_8255, cdSeconds * 20);

        // The pitch varies between 0.8 and 1.2 on each block.
        this.method_37908().method_8396(null, player.method_24515(),
                class_3417.field_15239, class_3419.field_15248,
                0.8F, 0.8F + this.method_6051().method_43057() * 0.4F);
    }

    /**
     * Applies leap effects to the target, if enabled in the config. Creative players are skipped.
     */
    public void applyLeapEffects(class_1309 target) {
        if (!ServerConfig.LEAP_APPLY_EFFECTS.get()) return;
        if (target instanceof class_1657 player && player.method_7337()) return;

        // Three effects share the configured duration converted at 20 ticks per second, with
        // amplifiers 1, 1 and 0.
        target.method_6092(new class_1293(
                class_1294.field_5911, ServerConfig.LEAP_EFFECT_DURATION.get() * 20, 1));
        target.method_6092(new class_1293(
                class_1294.field_5919, ServerConfig.LEAP_EFFECT_DURATION.get() * 20, 1));
        target.method_6092(new class_1293(
                class_1294.field_5916, ServerConfig.LEAP_EFFECT_DURATION.get() * 20, 0));
    }

    /**
     * Returns 0 while crawling or stunned; otherwise it defers to super.
     */
    public int method_5986() {
        if (this.isCrawling() || this.stunnedTicks > 0) {
            return 0;
        }

        return super.method_5986();
    }

    @Override
    public boolean method_5874(@NotNull class_3218 level, @NotNull class_1309 killed) {
        // remember the victim's ambient sound for mimicking
        if (killed instanceof class_1308 mob) {
            class_3414 victimSound = Utils.getAmbientSoundOf(mob);
            if (victimSound != null) {
                this.mimicSound = victimSound;

                if (ServerConfig.MIMIC_SOUNDS.get()) {
                    this.playEntitySound(victimSound, 2.0F, 0.7F);
                }
            }
        }
        return super.method_5874(level, killed);
    }

    public int method_6110() {
        // Returns a random value from 80 to 100 inclusive.
        return 80 + this.method_6051().method_43048(21);
    }

    @Override
    public void method_5773() {
        // The guard makes initializeOnFirstTick run exactly once per instance, before any other
        // tick logic reads config-driven attributes.
        if (!initialized) {
            initialized = true;
            initializeOnFirstTick();
        }

        // Decremented on both sides, but only the server branch further down acts on it.
        ticksTillRemove--;

        // leave creep stalk mode once aggressive or fleeing
        if (!this.method_37908().field_9236 && creepStalkMode && (this.method_6510() || isFleeing || currentRoll == Roll.FLEE)) {
            exitCreepMode();
        }

            // mimic sounds, only while calm
            if (!this.method_37908().field_9236) {
                // Counts down only while the entity is calm, not aggressive, and not in silent
                // creep. When it fires, the refill is eight seconds plus a random extra of up to
                // two seconds.
                boolean activeFlee = isFleeing
                        || this.field_6011.method_12789(FLEEING_ACCESSOR)
                        || currentRoll == Roll.FLEE;
                // creep stalking outside of caves stays silent
                boolean silentCreep = creepStalkMode && !this.method_6510() && !this.isInCaveLike();
                if (!activeFlee && !this.method_6510() && !silentCreep) {
                    if (--mimicTimer <= 0) {
                        this.method_5966();
                        mimicTimer = Utils.secondsToTicks(8)
                                + this.method_6051().method_43048(Utils.secondsToTicks(2) + 1);
                    }
                } else {
                    // Any non-calm tick refills the full eight seconds, so the first mimic after
                    // calm returns comes no sooner than that.
                    mimicTimer = Utils.secondsToTicks(8);
                }
            }

        // freeze movement while stunned
        if (!this.method_37908().field_9236) {
            // This block also runs on every unstunned tick and clears pleaseStopMoving there. The
            // creep-stalk freeze further down the same tick sets it again, so that freeze must
            // stay after this block.
            if (this.stunnedTicks > 0) {
                this.stunnedTicks--;
                this.pleaseStopMoving = true;
                this.method_5942().method_6340();
                this.method_18799(class_243.field_1353);
                this.field_6011.method_12778(STUNNED_ACCESSOR, true);
            } else {
                // stun expired
                this.pleaseStopMoving = false;
                this.field_6011.method_12778(STUNNED_ACCESSOR, false);
            }
        }

        // staring or creeping in or over water for 10 seconds: a stare rerolls, creep stalking turns bold
        if (!this.method_37908().field_9236 && this.stunnedTicks <= 0 && !isFleeing && !this.method_6510()) {
            // Only the stare and creep states count, and only while not stunned, fleeing or
            // aggressive. Any other tick resets waterTicks and the bold flag.
            boolean staring = currentRoll == Roll.STARE;
            boolean creeping = creepStalkMode || creepStalkActive;

            if ((staring || creeping) && this.isInOrOverWater()) {
                waterTicks++;
                if (waterTicks >= Utils.secondsToTicks(10)) {
                    if (staring) {
                        // staring: reroll
                        this.pickRoll(List.of(Roll.FLEE, Roll.STARE, Roll.FLEE, Roll.STARE, Roll.CHASE));
                        waterTicks = 0;
                    } else {
                        // creeping: turn bold
                        this.creepStalkWaterBold = true;
                    }
                }
            } else {
                waterTicks = 0;
                this.creepStalkWaterBold = false;
            }
        }

            if (!this.method_37908().field_9236) {
                // creeping and wandering are evaluated only on the server, and their OR is passed
                // to method_6363 when the navigation is a class_1409.
                boolean creeping = this.creepStalkMode
                        && !this.method_6510()
                        && !this.isFleeing
                        && this.currentRoll != Roll.FLEE;
                boolean wandering = this.currentRoll == Roll.STROLL
                        && !this.method_6510()
                        && !this.isFleeing;
                if (this.method_5942() instanceof class_1409 ground) {
                    ground.method_6363(creeping || wandering);
                }

                // open doors and trapdoors ahead while wandering
                if (wandering) {
                    // Door and trapdoor opening happens only while strolling calmly, not during
                    // creep stalking.
                    this.openBarriersAhead();
                }

                // creep stalking ends after 60 seconds
                if (creeping) {
                    // The counter resets on any tick without creeping, so the 60 seconds must be
                    // continuous. The early return also skips super.method_5773 for this final
                    // tick.
                    if (++creepStalkAliveTicks >= Utils.secondsToTicks(60)) {
                        disappear();
                        return; // discard, stop ticking this instance
                    }
                } else {
                    creepStalkAliveTicks = 0;
                }
            }

            // creep stalk freeze: stop moving while watched. The watched state only changes after the
            // new reading has held for WATCHED_DEBOUNCE ticks
            if (!this.method_37908().field_9236
                    && this.creepStalkMode
                    && this.stunnedTicks <= 0
                    && !this.method_6510()
                    && !this.isFleeing) {
                // Every player in the level is checked with the default SPOTTING_RANGE, stopping
                // at the first who sees the entity directly or through glass.
                boolean watchedNow = false;
                for (class_1657 viewer : this.method_37908().method_18456()) {
                    if (isInViewWide(viewer) || isWatchedThroughGlass(viewer)) {
                        watchedNow = true;
                        break;
                    }
                }
                // only accept a new watched state after it has been stable for WATCHED_DEBOUNCE ticks,
                // this kills the alternating shuffle between two watchers
                if (watchedNow != this.watchedStable) {
                    if (++this.watchedStableTicks >= WATCHED_DEBOUNCE) {
                        this.watchedStable = watchedNow;
                        this.watchedStableTicks = 0;
                    }
                } else {
                    this.watchedStableTicks = 0;
                }

                // The freeze does not apply in or over water. Horizontal velocity is zeroed, but
                // the vertical component is kept, so gravity and falling still act while frozen.
                if (watchedStable && !this.isInOrOverWater()) {
                    this.pleaseStopMoving = true;
                    this.method_5942().method_6340();
                    ((GoatManMoveControl) this.method_5962()).freeze();
                    this.method_18800(0.0, this.method_18798().field_1351, 0.0);
                } else {
                    this.pleaseStopMoving = false;
                }
            } else {
                // Leaving creep stalking resets the debounce, so a later stalk starts from
                // "unwatched".
                this.watchedStable = false;
                this.watchedStableTicks = 0;
            }

            // Sync creepStalkActive to the clients,
            // so the animation controller can play stalk animations.
            if (!this.method_37908().field_9236) {
                // Written every server tick, whether or not the value changed.
                this.field_6011.method_12778(CREEP_STALKING_ACCESSOR, this.creepStalkActive);
            }

            // Leaves only when the timer has run out and none of the following hold: staring,
            // aggressive, fleeing, spotted, or targeting a player. Unlike the creep timeout, this
            // path does not return, so the rest of this tick still runs.
            if (!this.method_37908().field_9236 && !(this.currentRoll == Roll.STARE
                    || this.method_6510()
                    || this.isFleeing
                    || this.field_6011.method_12789(SPOTTED_ACCESSOR)
                    || this.method_5968() instanceof class_1657)
                    && ticksTillRemove <= 0) {
                disappear();
            }

            // If either selector has no goals, both are refilled through method_5959 and
            // method_6275 is called on each.
            if (this.field_6201.method_35115().isEmpty() || this.field_6185.method_35115().isEmpty()) {
                this.method_5959();
                this.field_6201.method_6275();
                this.field_6185.method_6275();
            }

            // Uses the loose form of isLookingAtMe (dot above 0.3, no sight check), first against
            // the target and otherwise against the nearest player within SPOTTING_RANGE.
            if (this.method_5968() != null) {
                targetIsFacingMe = this.isLookingAtMe(this.method_5968(), false);
            } else {
                class_1657 nearest = this.method_37908().method_18460(this, ServerConfig.SPOTTING_RANGE.get());
                targetIsFacingMe = nearest != null && this.isLookingAtMe(nearest, false);
            }

            // This override of currentRoll is applied on both sides, and it is skipped once the
            // entity is already fleeing or aggressive.
            if (this.method_5809() && !isFleeing && !this.method_6510()) {
                currentRoll = Roll.FLEE;
            }

            if (this.method_37908() instanceof class_3218) {
                // The crawl probe runs only on the server. The three flags test the blocks one,
                // two and three above the entity's block position.
                boolean isAboveSolid = this.method_37908().method_8320(this.method_24515().method_10084()).method_51367();
                boolean isTwoAboveSolid = this.method_37908().method_8320(this.method_24515().method_10086(2)).method_51367();
                boolean isThreeAboveSolid = this.method_37908().method_8320(this.method_24515().method_10086(3)).method_51367();

                class_2382 offset = getDirectionVector();

                // When the block straight ahead is solid, the probe column is raised by one, so
                // the checks below look at what would be above a step-up.
                boolean isFacingSolid = this.method_37908().method_8320(this.method_24515().method_10093(this.method_5735())).method_51367();
                if (isFacingSolid) {
                    offset = offset.method_34592(0, 1, 0);
                }

                boolean isOffsetFacingSolid = this.method_37908().method_8320(this.method_24515().method_10081(offset)).method_51367();
                boolean isOffsetFacingAboveSolid = this.method_37908().method_8320(this.method_24515().method_10081(offset).method_10084()).method_51367();
                boolean isOffsetFacingTwoAboveSolid = this.method_37908().method_8320(this.method_24515().method_10081(offset).method_10086(2)).method_51367();

                // Crawl when the head block is solid, when the ahead column has an open foot and a
                // solid block above it, when the block two up is solid, or when the ahead column
                // is open with a ceiling two up (or three up behind a solid block ahead).
                boolean shouldCrawl = isAboveSolid
                        || (!isOffsetFacingSolid && isOffsetFacingAboveSolid)
                        || isTwoAboveSolid
                        || (!isOffsetFacingSolid && (isOffsetFacingTwoAboveSolid || (isFacingSolid && isThreeAboveSolid)));

                // also scan up to two blocks ahead towards the target (or in every horizontal direction
                // while colliding) for an opening with a low ceiling
                class_2350 toTarget = null;
                // toTarget takes the dominant horizontal axis. For example, dx=3 and dz=-1 pick
                // the positive-x constant. It stays null when the horizontal distance squared is
                // at most 1.0E-4.
                if (this.method_5968() != null) {
                    double dxT = this.method_5968().method_23317() - this.method_23317();
                    double dzT = this.method_5968().method_23321() - this.method_23321();
                    if (dxT * dxT + dzT * dzT > 1.0E-4) {
                        toTarget = Math.abs(dxT) > Math.abs(dzT)
                                ? (dxT > 0 ? class_2350.field_11034 : class_2350.field_11039)
                                : (dzT > 0 ? class_2350.field_11035 : class_2350.field_11043);
                    }
                }
                // Without horizontal collision (field_5976), only the target's direction is
                // scanned; with it, all four horizontal directions are.
                for (class_2350 d : class_2350.class_2353.field_11062) {
                    boolean isTargetDir = d == toTarget;
                    if (!isTargetDir && !this.field_5976) continue;
                    for (int step = 1; step <= 2; step++) {
                        class_2338 ahead = this.method_24515().method_10079(d, step);
                        boolean aheadFeetSolid = this.method_37908().method_8320(ahead).method_51367();
                        // When the foot block ahead is solid, sampling starts one block higher, so
                        // a step up into a low tunnel still counts.
                        class_2338 sampleBase = aheadFeetSolid ? ahead.method_10084() : ahead;

                        boolean baseOpen = !this.method_37908().method_8320(sampleBase).method_51367();
                        boolean h1Solid = this.method_37908().method_8320(sampleBase.method_10084()).method_51367();
                        boolean h2Solid = this.method_37908().method_8320(sampleBase.method_10086(2)).method_51367();
                        // An open base with a solid block one or two above it counts as a low
                        // opening. This can only turn shouldCrawl on, never off.
                        if (baseOpen && (h1Solid || h2Solid)) {
                            shouldCrawl = true;
                        }
                    }
                }

                // Aggression or fleeing clears the spotted flag, so predicate moves off
                // IS_SPOTTED.
                if (this.method_6510() || isFleeing) {
                    this.field_6011.method_12778(SPOTTED_ACCESSOR, false);
                }

                // A stun forces climbing and crawling off at once, bypassing the debounce.
                if (stunnedTicks > 0) {
                    this.setClimbing(false);
                    this.setCrawling(false);
                    crawlStableTicks = 0;
                } else {
                    // only flip state once the new reading has held for CRAWL_DEBOUNCE consecutive
                    // ticks,
                    // this absorbs single-tick blips in collision flags instead of killing the speed
                    // every time
                    boolean crawlReadingChanged = shouldCrawl != this.isCrawling();
                    if (crawlReadingChanged) {
                        if (++crawlStableTicks >= CRAWL_DEBOUNCE) {
                            // Climbing is re-evaluated only when a crawl change is accepted. It is
                            // set true only while colliding horizontally and not crawling, and
                            // isClimbing adds further conditions.
                            this.setClimbing(this.field_5976 && !shouldCrawl);
                            this.setCrawling(shouldCrawl);
                            crawlStableTicks = 0;
                        }
                    } else {
                        crawlStableTicks = 0;
                    }
                }
            }

            // play spotted sound only once
            if (this.field_6011.method_12789(SPOTTED_ACCESSOR)) {
                // Reads the synced flag, so this check can run on either side; the one-shot guard
                // inside stops repeats.
                playSpottedSound();
            }

            // method_6356 is called on the navigation only on ticks where the method_5799 state
            // changes.
            if (this.method_5799() != wasInWater) {
                this.method_5942().method_6356();
                wasInWater = this.method_5799();
            }
            // Called every tick, so a crawl change pushed by the server is picked up here on each
            // side; the navigation speed is also refreshed from getSpeedModifier every tick.
            this.method_18382();
            this.method_5942().method_6344(getSpeedModifier());

            // super runs last, so every flag, velocity and navigation change made above is already
            // in place when the default logic runs.
            super.method_5773();
        }

    public boolean isInOrOverWater() {
        // Standing on water, meaning water fluid in the block below the feet, also counts, as does
        // water fluid in the entity's own block.
        return this.method_5799() || this.method_37908().method_8316(this.method_24515()).method_15767(class_3486.field_15517)
                || this.method_37908().method_8316(this.method_24515().method_10074()).method_15767(class_3486.field_15517);
    }

    public double getSpeedModifier() {
        // Crawling under a solid block directly above gives 0.525, crawling without one gives 0.8,
        // and otherwise the value is 0.85.
        if (isCrawling()) {
            boolean trueCrawl = this.method_37908().method_8320(this.method_24515().method_10084()).method_51367();
                return trueCrawl ? 0.525 : 0.8;
            }
        return 0.85;
    }

    @Override
    public @NotNull class_4048 method_18377(@NotNull class_4050 pose) {
        // While crawling the size is a fixed 0.5 by 0.5, which lets the entity fit one-block gaps.
        // The pose argument is ignored in that case.
        if (this.field_6011.method_12789(CRAWLING_ACCESSOR)) {
            return new class_4048(0.5F, 0.5F, true);
        }

        return super.method_18377(pose);
    }

    private boolean isDestroyingCropsAndSpotted() {
        double range = ServerConfig.SPOTTING_RANGE.get();
        // Compares squared distances, so range is squared to match. Runs on both sides, as the
        // animation predicate reads it on the client.
        return this.method_37908().method_18456().stream().anyMatch(player -> player.method_5858(this) <= range * range
                && isLookingAtMe(player, false));
    }

    private boolean isNearMobs() {
        // Any class_1308 within 10 blocks counts except class_1588 instances, which also excludes
        // this entity itself.
        return !this.method_37908().method_8390(class_1308.class, this.method_5829().method_1014(10.0),
                mob -> !(mob instanceof class_1588)).isEmpty();
    }

    private boolean isNearGoats() {
        return !this.method_37908().method_18467(class_6053.class, this.method_5829().method_1014(10.0)).isEmpty();
    }

    public void pickRoll(@NotNull List<Roll> rolls) {
        // Picks uniformly by index, so duplicate entries weight the outcome. An empty list makes
        // Random.nextInt(0) throw.
        Random random = new Random();
        this.currentRoll = rolls.get(random.nextInt(rolls.size()));
    }

    public boolean method_6101() {
        return this.isClimbing();
    }

    /**
     * Requires CAN_CLIMB, a current target, not crawling, and CLIMBING_ACCESSOR all at once; the
     * synced flag alone never makes it climb.
     */
    public boolean isClimbing() {
        if (!ServerConfig.CAN_CLIMB.get()) {
            return false;
        }

        if (this.method_5968() != null) {
            return !this.isCrawling() && this.field_6011.method_12789(CLIMBING_ACCESSOR);
        }

        return false;
    }

    public void setPouncing(boolean isPouncing) {
        // These setters only write synced accessors; predicate and isClimbing read them back.
        this.field_6011.method_12778(POUNCING_ACCESSOR, isPouncing);
    }

    public boolean isPouncing() {
        return this.field_6011.method_12789(POUNCING_ACCESSOR);
    }

    public void setPouncingHorizontal(boolean value) {
        this.field_6011.method_12778(POUNCING_HORIZONTAL_ACCESSOR, value);
    }

    public void setDestroyingCrops(boolean value) {
        this.field_6011.method_12778(DESTROYING_CROPS_ACCESSOR, value);
    }

    public void setSpotted(boolean value) {
        this.field_6011.method_12778(SPOTTED_ACCESSOR, value);
    }

    public void setClimbing(boolean isClimbing) {
        this.field_6011.method_12778(CLIMBING_ACCESSOR, isClimbing);
    }

    @Override
    protected @NotNull class_1408 method_5965(@NotNull class_1937 level) {
        // Supplies the custom navigation, which the tick later tests for class_1409 before calling
        // method_6363 on it.
        return new GoatManNavigation(this, level);
    }

    private PlayState predicate(AnimationState<GoatManEntity> state) {

        // Precedence runs: stun, then low ceiling, then pounce, creep stalk, aggression, fleeing,
        // calm, and finally IS_SPOTTED. Earlier branches win even when a later flag is also set.
        if (this.field_6011.method_12789(STUNNED_ACCESSOR)) {
            return state.setAndContinue(STUNNED);
        }

        // These block probes repeat on whichever side evaluates the animation, so the crawl and
        // crouch clips follow the actual surrounding blocks, not only CRAWLING_ACCESSOR.
        boolean isCurrentAboveSolid = this.method_37908().method_8320(this.method_24515().method_10084()).method_51367();
        boolean crawlingInBlock = this.isCrawling() && this.method_37908().method_8320(this.method_24515()).method_51367();
        boolean isCurrentTwoAboveSolid = this.method_37908().method_8320(this.method_24515().method_10086(2)).method_51367();

        if (isCurrentAboveSolid || crawlingInBlock) {
            return state.isMoving()
                    ? state.setAndContinue(CRAWL)
                    : state.setAndContinue(CRAWL_IDLE);
        } else if (isCurrentTwoAboveSolid) {
            return state.isMoving()
                    ? state.setAndContinue(CROUCH_RUN)
                    : state.setAndContinue(CROUCH_IDLE);
        } else if (this.field_6011.method_12789(POUNCING_ACCESSOR)) {
            return this.field_6011.method_12789(POUNCING_HORIZONTAL_ACCESSOR)
                    ? state.setAndContinue(POUNCE_NEW)
                    : state.setAndContinue(POUNCE);
        } else if (this.field_6011.method_12789(CREEP_STALKING_ACCESSOR)) {
            boolean cave = this.isInCaveLike();
            return state.isMoving()
                    ? state.setAndContinue(cave ? STALK_MOVE_CAVE : STALK_MOVE)
                    : state.setAndContinue(cave ? STALK_IDLE_CAVE : STALK_IDLE);
        } else if (this.method_6510()) {
            if (state.isMoving()) {
                return state.setAndContinue(CHASE);
            }

            // An aggressive entity standing still shows IS_SPOTTED while destroying crops or near
            // goats, and CHASE_IDLE otherwise.
            return this.field_6011.method_12789(DESTROYING_CROPS_ACCESSOR) || this.isNearGoats()
                    ? state.setAndContinue(IS_SPOTTED)
                    : state.setAndContinue(CHASE_IDLE);
        } else if (this.field_6011.method_12789(FLEEING_ACCESSOR) || isFleeing) {
            return state.isMoving()
                    ? state.setAndContinue(FLEE)
                    : state.setAndContinue(CHASE_IDLE);
        } else if (!this.pleaseStopMoving && (!this.field_6011.method_12789(SPOTTED_ACCESSOR) || state.isMoving())) {
            if (state.isMoving()) {
                // While moving, it uses FLEE when a player in range looks at it during crop
                // destruction, or when non-class_1588 mobs are near and the target faces it. Near
                // goats it uses CROUCH_RUN_OLD, and otherwise CALM_RUN.
                if (this.field_6011.method_12789(DESTROYING_CROPS_ACCESSOR) && isDestroyingCropsAndSpotted()) {
                    return state.setAndContinue(FLEE);
                } else if (isNearMobs() && this.targetIsFacingMe) {
                    return state.setAndContinue(FLEE);
                } else if (this.isNearGoats()) {
                    return state.setAndContinue(CROUCH_RUN_OLD);
                } else {
                    return state.setAndContinue(CALM_RUN);
                }
            } else if (this.field_6011.method_12789(DESTROYING_CROPS_ACCESSOR) || this.isNearGoats()) {
                // Standing still near crops or goats, the clip depends on whether the nearest
                // player within range looks at it loosely.
                class_1657 nearby = this.method_37908().method_18460(this, ServerConfig.SPOTTING_RANGE.get());
                boolean lookingAtMe = nearby != null && this.isLookingAtMe(nearby, false);
                return state.setAndContinue(lookingAtMe ? IS_SPOTTED : CROUCH_IDLE);
            } else {
                return state.setAndContinue(CALM_STILL);
            }
        } else {
            return state.setAndContinue(IS_SPOTTED);
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 3-tick transition drives every clip through predicate.
        AnimationController<GoatManEntity> controller = new AnimationController<>(this, "controller", 3, this::predicate);
        controllers.add(controller);
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void method_5712(@NotNull class_2338 pPos, @NotNull class_2680 pState) {
        // Steps are silent while creep stalking and not aggressive; super is skipped too, not just
        // the custom sound.
        if (this.creepStalkMode && !this.method_6510()) {
            return;
        }

        super.method_5712(pPos, pState);
        // Each step plays a random one of six step sounds in addition to the default step
        // handling.
        playEntitySound(this.chooseStep());
    }

    private void playEntitySound(class_3414 soundEvent) {
        playEntitySound(soundEvent, 1.0f);
    }

    private void playEntitySound(class_3414 soundEvent, float volume) {
        // Defaults are volume 1 and pitch 1. Every overload uses the same category and a null
        // first argument.
        this.method_37908().method_43129(null, this, soundEvent, class_3419.field_15251, volume, 1.0f);
    }

    private void playEntitySound(class_3414 soundEvent, float volume, float pitch) {
        this.method_37908().method_43129(null, this, soundEvent, class_3419.field_15251, volume, pitch);
    }

    private void playBlockPosSound(class_2960 soundResource, float volume) {
        // Runs only on a class_3218 level, sending a CaveSound packet at the block position, with
        // pitch 1, to every player within 32 blocks (1024 squared distance).
        if (this.method_37908() instanceof class_3218 serverLevel) {
            int radius = 32;
            serverLevel.method_18766(player -> player.method_5858(this) <= radius * radius)
                    .forEach(player -> NetworkHandler.sendCaveSound(player, new CaveSound(soundResource, this.method_24515(), volume, 1.0F)));
        }
    }

    public int method_5970() {
        // Returns 3000 seconds converted to ticks.
        return Utils.secondsToTicks(3000);
    }

    @Override
    public void method_5966() {
        // Silent while fleeing in any form or while aggressive. During STARE a mimic can still
        // play, but the default goat noise cannot.
        boolean activeFlee = isFleeing
                || this.field_6011.method_12789(FLEEING_ACCESSOR)
                || currentRoll == Roll.FLEE;
        if (activeFlee || this.method_6510()) return;

        class_3414 mimic = this.chooseMimicSound();
        if (mimic != null) {
            // occasionally pitch the mimicked sound down
            float pitch = this.method_6051().method_43057() < MIMIC_SLIP_CHANCE ? 0.7f : 1.0f;
            playEntitySound(mimic, 2.0F, pitch);
        } else if (currentRoll != Roll.STARE) {
            // default only when no mimic
            playEntitySound(this.chooseAmbientSound(), 2.0F);
        }
    }

    private class_3414 chooseMimicSound() {
        // Config off returns null. A remembered kill sound comes next, then a cave sound, then a
        // random living nearby mob's ambient sound within 16 blocks. On the client, with no mob
        // nearby, the result is null.
        if (!ServerConfig.MIMIC_SOUNDS.get()) {
            return null;
        } else if (this.mimicSound != null) {
            return this.mimicSound;
        } else if (this.isInCaveLike()) {
            if (this.caveMimicSound == null) {
                class_3414[] caveSounds = new class_3414[]{
                        class_3417.field_17747, class_3417.field_15174,
                        class_3417.field_15175, class_3417.field_14724,
                        class_3417.field_15051, class_3417.field_15056,
                        class_3417.field_15170, class_3417.field_14696
                };
                // Picked once from the eight-entry array and cached, so later cave mimics repeat
                // the same sound.
                this.caveMimicSound = caveSounds[this.method_6051().method_43048(caveSounds.length)];
            }
            return this.caveMimicSound;
        } else if (this.method_37908() instanceof class_3218) {
            List<class_1308> nearby = this.method_37908().method_8390(class_1308.class,
                    this.method_5829().method_1014(16.0),
                    m -> !(m instanceof GoatManEntity) && m.method_5805());
            if (!nearby.isEmpty()) {
                class_1308 pick = nearby.get(this.method_6051().method_43048(nearby.size()));
                // May return null for a mob with no ambient sound; the caller then falls back to
                // the goat noise.
                return Utils.getAmbientSoundOf(pick);
            }
        }
        // nothing to mimic: the regular goat noise plays
        return null;
    }

    private boolean isInCaveLike() {
        // True when method_8311 fails at the entity's block and its Y is below method_8615. It is
        // used for the creep roll, the silent-creep rule, the cave stalk clips and cave mimics.
        return !this.method_37908().method_8311(this.method_24515())
                && this.method_23318() < this.method_37908().method_8615();
    }

    public void playChaseScream() {
        int number = this.method_6051().method_43048(4);
        // nextInt(4) is uniform, so each of the four screams has a 1/4 chance; 0 falls to the
        // default SCREAM_1.
        class_3414 scream = switch (number) {
            case 1 -> ModSounds.SCREAM_2.get();
            case 2 -> ModSounds.SCREAM_3.get();
            case 3 -> ModSounds.SCREAM_4.get();
            default -> ModSounds.SCREAM_1.get();
        };
        playEntitySound(scream, 1.0f);
    }

    // Player that received the last start packet, so the stop packet goes to the same player.
    private UUID musicRecipient = null;

    public void sendMusicPacket(MusicPacket.MusicType type) {
        if (!(this.method_37908() instanceof class_3218 serverLevel)) return;

        // STALK_START, STALK_STOP and CHASE_PLAY are dropped when MUSIC_ENABLED is off.
        // CHASE_LEGACY_PLAY and CHASE_STOP pass regardless.
        boolean requiresMusicEnabled = type == MusicPacket.MusicType.STALK_START
                || type == MusicPacket.MusicType.STALK_STOP
                || type == MusicPacket.MusicType.CHASE_PLAY;
        if (requiresMusicEnabled && !ServerConfig.MUSIC_ENABLED.get()) {
            return;
        }

        boolean isStart = type == MusicPacket.MusicType.STALK_START
                || type == MusicPacket.MusicType.CHASE_PLAY
                || type == MusicPacket.MusicType.CHASE_LEGACY_PLAY;
        // A start is sent only when the target is a class_3222; otherwise nothing is sent and
        // musicRecipient keeps its old value.
        if (isStart) {
            if (this.method_5968() instanceof class_3222 serverPlayer) {
                musicRecipient = serverPlayer.method_5667();
                NetworkHandler.sendMusicPacket(serverPlayer, new MusicPacket(type));
            }
        } else {
            // stop, send to the recorded recipient if we have one (from a start), otherwise to the
            // current target
            class_3222 recipient = null;
            if (musicRecipient != null) {
                class_1657 p = serverLevel.method_18470(musicRecipient);
                if (p instanceof class_3222 sp) recipient = sp;
            }
            if (recipient == null && this.method_5968() instanceof class_3222 sp) {
                recipient = sp;
            }
            if (recipient != null) {
                NetworkHandler.sendMusicPacket(recipient, new MusicPacket(type));
            }
            // Cleared after any stop, even when no recipient could be found.
            musicRecipient = null;
        }
    }

    public void playDisappearSound() {
        // Played through playBlockPosSound, so only players within 32 blocks receive it.
        this.playBlockPosSound(ModSounds.DISAPPEAR.get().method_14833(), 3.0F);
    }

    // marks the flee sound as already played so it won't play
    public void suppressNextFleeSound() {
        // The flag is never reset in this class, so after this call no flee sound plays for the
        // rest of the entity's life.
        this.alreadyPlayedFleeSound = true;
    }

    public void playFleeSound() {
        // Picks one of two sounds at volume 3; the guard makes this the only flee sound the
        // instance ever plays.
        if (!alreadyPlayedFleeSound) {
            Random rand = new Random();
            switch (rand.nextInt(2)) {
                case 0 -> playEntitySound(ModSounds.FLEE_1.get(), 3.0f);
                case 1 -> playEntitySound(ModSounds.FLEE_2.get(), 3.0f);
            }
            alreadyPlayedFleeSound = true;
        }
    }

    // FLEE_1/FLEE_2 one-shot at a lower pitch for the leap.
    public void playLeapSound() {
        // Not guarded by a flag, so every call plays a sound.
        Random rand = new Random();
        switch (rand.nextInt(2)) {
            case 0 -> playEntitySound(ModSounds.FLEE_1.get(), 3.0f, 0.8f);
            case 1 -> playEntitySound(ModSounds.FLEE_2.get(), 3.0f, 0.8f);
        }
    }

    private void playSpottedSound() {
        if (!alreadyPlayedSpottedSound) {
            playEntitySound(ModSounds.SPOTTED.get(), 3.0f);
            alreadyPlayedSpottedSound = true;
        }
    }

    private class_3414 chooseAmbientSound() {
        // Uniform over eight cases; 0 falls to the default GOATNOISE_1.
        Random rand = new Random();
        class_3414 sound;
        switch (rand.nextInt(8)) {
            case 1 -> sound = ModSounds.GOATNOISE_2.get();
            case 2 -> sound = ModSounds.GOATNOISE_3.get();
            case 3 -> sound = ModSounds.GOATNOISE_4.get();
            case 4 -> sound = ModSounds.GOATNOISE_5.get();
            case 5 -> sound = ModSounds.GOATNOISE_6.get();
            case 6 -> sound = ModSounds.GOATNOISE_7.get();
            case 7 -> sound = ModSounds.GOATNOISE_8.get();
            default -> sound = ModSounds.GOATNOISE_1.get();
        }

        return sound;
    }

    private class_3414 chooseStep() {
        Random rand = new Random();
        class_3414 sound;
        // Uniform over six step sounds; 0 maps to GOAT_STEP_1.
        switch (rand.nextInt(6)) {
            case 1 -> sound = ModSounds.GOAT_STEP_2.get();
            case 2 -> sound = ModSounds.GOAT_STEP_3.get();
            case 3 -> sound = ModSounds.GOAT_STEP_4.get();
            case 4 -> sound = ModSounds.GOAT_STEP_5.get();
            case 5 -> sound = ModSounds.GOAT_STEP_6.get();
            default -> sound = ModSounds.GOAT_STEP_1.get();
        }

        return sound;
    }

    private class_3414 chooseHurtSound() {
        Random rand = new Random();
        class_3414 sound;

        // Uniform over four hurt sounds; 0 maps to GOAT_HURT_1.
        switch (rand.nextInt(4)) {
            case 1  -> sound = ModSounds.GOAT_HURT_2.get();
            case 2  -> sound = ModSounds.GOAT_HURT_3.get();
            case 3  -> sound = ModSounds.GOAT_HURT_4.get();
            default -> sound = ModSounds.GOAT_HURT_1.get();
        }
        return sound;
    }

    protected void method_6013(@NotNull class_1282 pSource) {
        class_3414 soundevent = this.chooseHurtSound();
        // the angrier he gets, the higher the pitch
        float angerPercent = (float) (Math.min(this.angerLevel, MAX_ANGER_STACKS) / (double) MAX_ANGER_STACKS);
        float pitch = 1.0F + angerPercent * 0.5F;
        this.playEntitySound(soundevent, 2.0f, pitch);
    }

    public void setCrawling(boolean shouldCrawl) {
        // method_18382 follows each write, because method_18377 returns a different size while
        // CRAWLING_ACCESSOR is set.
        this.method_5841().method_12778(CRAWLING_ACCESSOR, shouldCrawl);
        this.method_18382();
    }

    public boolean isCrawling() {
        return this.field_6011.method_12789(CRAWLING_ACCESSOR);
    }

    @Override
    protected void method_6108() {
        // method_5989 runs before super. The death sound then goes out once, as a packet to
        // players within 32 blocks, even if this method runs again.
        this.method_5989();
        super.method_6108();
        if (!alreadyPlayedDeathSound) {
            playBlockPosSound(ModSounds.GOAT_DEATH.get().method_14833(), 2.0f);
            alreadyPlayedDeathSound = true;
        }
    }

    /**
     * True if the viewer faces goat man and the line from the viewer's eyes to goat man passes only
     * through air and glass, with at least one glass block on the way. Anything else blocks the view.
     */
    public boolean isWatchedThroughGlass(class_1297 viewer) {
        return isWatchedThroughGlass(viewer, ServerConfig.SPOTTING_RANGE.get());
    }

    public boolean isWatchedThroughGlass(class_1297 viewer, double maxDistance) {
        // Distance is measured from the viewer's eye point to this entity's x, method_23320 and z.
        // The dot test accepts anything within 90 degrees of the viewer's look direction.
        if (!Utils.isValidTarget(viewer)) return false;

        class_243 from = viewer.method_5836(1.0f);
        class_243 to   = new class_243(this.method_23317(), this.method_23320(), this.method_23321());
        if (from.method_1022(to) > maxDistance) return false;

        class_243 viewVector = viewer.method_5828(1.0f).method_1029();
        class_243 difference = new class_243(
                this.method_23317()-viewer.method_23317(),
                this.method_23320()-viewer.method_23320(),
                this.method_23321()-viewer.method_23321()
        ).method_1029();

        if (viewVector.method_1026(difference) <= 0.0) return false;

        class_243 delta = to.method_1020(from);
        double length = delta.method_1033();
        if (length < 1.0E-4) return false;

        // Samples every 0.4 blocks, skipping both endpoints. For example, a length of 5 gives 13
        // steps and samples from 0.4 up to 4.8. A line shorter than 0.4 samples nothing, so it
        // returns false.
        class_243 step = delta.method_1021(0.4 / length);
        int  steps = (int) Math.ceil(length / 0.4);

        boolean sawGlass = false;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        class_243 point = from;

        for (int i = 1; i < steps; i++) {
            point = point.method_1019(step);
            cursor.method_10103(class_3532.method_15357(point.field_1352), class_3532.method_15357(point.field_1351), class_3532.method_15357(point.field_1350));
            class_2680 state = this.method_37908().method_8320(cursor);

            if (state.method_26215()) continue;
            if (state.method_26164(GLASS_BLOCKS_TAG) || state.method_26164(GLASS_PANES_TAG)) {
                sawGlass = true;
                continue;
            }
            // anything that is neither air nor glass kills the line of sight
            return false;
        }

        return sawGlass;
    }

    /**
     * Open closed wooden doors and trapdoors at goat man's position and one block ahead along his
     * creep heading (or look direction when there is none).
     */
    public void openBarriersAhead() {
        // Only the horizontal part of the heading is used. After normalising, ahead is the block
        // one unit forward at foot height.
        double hx = creepHeading.field_1352;
        double hz = creepHeading.field_1350;
        if (hx * hx + hz * hz < 1.0E-4) {
            class_243 look = this.method_5720();
            hx = look.field_1352;
            hz = look.field_1350;
        }
        double len = Math.sqrt(hx * hx + hz * hz);
        if (len < 1.0E-4) return;
        hx /= len;
        hz /= len;

        class_2338 base  = this.method_24515();
        class_2338 ahead = class_2338.method_49637(this.method_23317() + hx, this.method_23318(), this.method_23321() + hz);

        // Checks the foot and head blocks at both the current and the ahead position.
        for (class_2338 p : new class_2338[]{ base, base.method_10084(), ahead, ahead.method_10084() }) {
            class_2680 state = this.method_37908().method_8320(p);
            class_2248 block = state.method_26204();
            // door
            if (block instanceof class_2323 door
                    && state.method_26164(class_3481.field_15494) && !state.method_11654(class_2323.field_10945)) {
                door.method_10033(this, this.method_37908(), state, p, true);
                continue;
            }
            // trapdoor
            if (block instanceof class_2349 && !state.method_11654(class_2349.field_11026)) {
                this.method_37908().method_8652(
                        p,
                        state.method_11657(class_2349.field_11026, true),
                        10);
                this.method_37908().method_8396(null, p, class_3417.field_14766,
                        class_3419.field_15245, 1.0F,
                        this.method_37908().method_8409().method_43057() * 0.1F + 0.9F);
            }
        }
    }

    /**
     * Wide-angle view check: anything in front of the viewer (positive dot product) that the viewer has
     * a line of sight to.
     */
    public boolean isInViewWide(class_1297 viewer) {
        return isInViewWide(viewer, ServerConfig.SPOTTING_RANGE.get());
    }

    public boolean isInViewWide(class_1297 viewer, double maxDistance) {
        if (!Utils.isValidTarget(viewer)) return false;

        // Distance runs from the viewer's eye point to method_30950 of this entity, and a
        // non-living viewer always yields false.
        if (viewer.method_5836(1.0F).method_1022(this.method_30950(1.0F)) > maxDistance) {
            return false;
        }

        class_243 viewVector = viewer.method_5828(1.0F).method_1029();
        class_243 difference = new class_243(
                this.method_23317() - viewer.method_23317(),
                this.method_23320() - viewer.method_23320(),
                this.method_23321() - viewer.method_23321()
        ).method_1029();

        if (viewVector.method_1026(difference) <= 0.0) return false;

        if (viewer instanceof class_1309 living) {
            // While crawling, a custom ray is cast to 0.45 above the feet instead of using
            // method_6057. The view counts only if that ray hits nothing
            // (class_239.class_240.field_1333).
            if (this.isCrawling()) {
                class_243 from = viewer.method_5836(1.0f);
                class_243 to   = new class_243(this.method_23317(), this.method_23318() + 0.45, this.method_23321());
                return this.method_37908().method_17742(new class_3959(from, to,
                        class_3959.class_3960.field_17558, class_3959.class_242.field_1348,
                        this)).method_17783() == class_239.class_240.field_1333;
            }
            return living.method_6057(this);
        }

        return false;
    }

    public void exitCreepMode() {
        // Also removes the slow-down modifier added under GoatManCreepStalkGoal.CREEP_SLOW_UUID,
        // so the creep speed penalty does not outlast the mode.
        creepStalkMode   = false;
        creepStalkActive = false;
        creepHeading     = class_243.field_1353;

        class_1324 speed = this.method_5996(class_5134.field_23719);
        if (speed != null) speed.method_6200(GoatManCreepStalkGoal.CREEP_SLOW_UUID);
    }

    public boolean isLookingAtMe(class_1297 target, boolean directlyLooking) {
        if (!Utils.isValidTarget(target)) return false;
        if (target.method_5836(1.0F).method_1022(this.method_30950(1.0F)) > ServerConfig.SPOTTING_RANGE.get()) return false;

        class_243 viewVector = target.method_5828(1.0F).method_1029();
        class_243 difference = new class_243(this.method_23317() - target.method_23317(), this.method_23320() - target.method_23320(), this.method_23321() - target.method_23321());
        difference = difference.method_1029();
        double dot = viewVector.method_1026(difference);

        // The ternary binds after the &&, so the strict test applies only when directlyLooking is
        // set and the target is a player. The strict test needs a dot above 0.99, about 8 degrees,
        // plus line of sight. Every other case needs only a dot above 0.3, about 72 degrees, with
        // no sight check.
        return directlyLooking && target instanceof class_1657 player ? dot > 0.99D && player.method_6057(this)
                : dot > 0.3D;
    }

    public boolean teleportToTarget() {
        class_1309 target = this.method_5968();

        if (target == null) {
            return false;
        }

        // fromTarget points from the target toward this entity, so subtracting 16 times it moves
        // the landing point 16 blocks along that line, toward and possibly past the target.
        class_243 fromTarget = new class_243(this.method_23317() - target.method_23317(), this.method_23323(0.5D) - target.method_23320(),
                this.method_23321() - target.method_23321());
        fromTarget = fromTarget.method_1029();

        double radius = 16.0D;
        // Horizontal jitter lies in -4 to +4. The vertical offset is nextInt(16) - 8, which gives
        // -8 to +7, before the fromTarget part is applied.
        double x = this.method_23317() + (this.method_6051().method_43058() - 0.5D) * (radius / 2.0D) - fromTarget.field_1352 * radius;
        double y = this.method_23318() + (this.method_6051().method_43048((int) radius) - radius / 2.0D) - fromTarget.field_1351 * radius;
        double z = this.method_23321() + (this.method_6051().method_43058() - 0.5D) * (radius / 2.0D) - fromTarget.field_1350 * radius;

        class_2338.class_2339 validPosition = new class_2338.class_2339(x, y, z);

        // Walks down until method_51366 holds or the world bottom is reached; from inside such a block
        // it walks up to the top one. He stands on top of the block found. Returns true for any
        // target, whatever block was found.
        while (validPosition.method_10264() > this.method_37908().method_31607()
                && !this.method_37908().method_8320(validPosition).method_51366()) {
            validPosition.method_10098(class_2350.field_11033);
        }
        while (this.method_37908().method_8320(validPosition.method_10084()).method_51366()) {
            validPosition.method_10098(class_2350.field_11036);
        }

        // Lands one block above the found block, at its integer x and z.
        this.method_5859(validPosition.method_10263(), validPosition.method_10264() + 1, validPosition.method_10260());

        return true;
    }

    private class_2382 getDirectionVector() {
        // Unit block offset of method_5735's facing, used by the crawl probe as the column
        // straight ahead.
        return new class_2382(this.method_5735().method_10148(), this.method_5735().method_10164(), this.method_5735().method_10165());
    }

    protected class_3414 method_5994() {
        // The ambient sound is returned only while calm and not in STARE or FLEE; null means
        // silence.
        if (!this.method_6510() && !isFleeing && currentRoll != Roll.STARE && currentRoll != Roll.FLEE) {
            return this.chooseAmbientSound();
        }
        return null;
    }

    protected @NotNull class_3414 method_6011(@NotNull class_1282 damageSourceIn) {
        return this.chooseHurtSound();
    }

    protected @NotNull class_3414 method_6002() {
        return ModSounds.GOAT_DEATH.get();
    }

    protected float method_6107() {
        // Returns a fixed 0.4.
        return 0.4F;
    }
}
