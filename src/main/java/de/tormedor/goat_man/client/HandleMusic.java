package de.tormedor.goat_man.client;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side music state, held entirely in static fields. handle() changes it on packets and
 * clientTick() moves it on each client tick. Starting stalk music stops chase music, and starting
 * chase music stops stalk music.
 */
public class HandleMusic {

    // ── Active instance handles ───────────────────────────────────────────────

    /** Looping stalk music. */
    @Nullable
    private static LoopingMusicInstance stalkInstance = null;

    /** Chase music started by CHASE_PLAY and CHASE_LEGACY_PLAY. */
    @Nullable
    private static SimpleSoundInstance chaseOggInstance = null;

    /** Looping chasing music. */
    @Nullable
    private static LoopingMusicInstance chasingInstance = null;

    /** Single active legacy chase sound instance (only one plays at a time). */
    @Nullable
    private static SimpleSoundInstance legacyInstance = null;

    private static boolean legacyChaseActive = false;

    /**
     * Countdown: when &gt; 0, the legacy loop is in a startup pause and will not start a new clip.
     * Set to {@link #STARTUP_FRAMES} whenever a legacy clip is started.
     */
    private static int legacyStartupDelay = 0;

    /** Countdown until stalk music is forced-stopped (debounce after STALK_STOP). */
    private static int stalkStopDelay = 0;

    /** Countdown until chase music is forced-stopped (debounce after CHASE_STOP). */
    private static int chaseStopDelay = 0;

    /**
     * Counts consecutive ticks where music is playing but no goat man is near the player.
     * When it exceeds 100, all music is stopped.
     */
    private static int noGoatManTicks = 0;

    /** Ticks of pause between legacy clip loops. ~3 seconds at 20 TPS. */
    private static final int STARTUP_FRAMES = 60;

    /** ~3 seconds at 20 TPS — debounce before shutting off music. */
    private static final int STOP_DEBOUNCE = 60;

    private static final RandomSource RAND = RandomSource.m_216327_();

    // ── Public handler ────────────────────────────────────────────────────────

    public static void handle(MusicPacket packet) {
        Minecraft mc = Minecraft.m_91087_();

        switch (packet.type) {
            // A repeated STALK_START while the track is live only cancels a pending stop. The same
            // track keeps playing and no new random pick is made.
            case STALK_START -> {
                // Cancel any pending stalk-stop — we want to keep playing
                stalkStopDelay = 0;

                // Already tracking a live instance — nothing to do
                if (stalkInstance != null && !stalkInstance.m_7801_()) break;

                // Stop any chase music first
                stopChase(mc);

                // A stalk track is picked 50/50 only when a new instance is created.
                float vol = ServerConfig.MUSIC_VOLUME.get().floatValue();
                SoundEvent track = RAND.m_188499_()
                        ? ModSounds.STALKED_MUSIC.get()
                        : ModSounds.STALKED_MUSIC2.get();
                stalkInstance = new LoopingMusicInstance(track, vol);
                mc.m_91106_().m_120367_(stalkInstance);
            }
            // Each STOP resets the countdown to 60. Music therefore ends 60 ticks after the last
            // STOP, unless a START arrives first.
            case STALK_STOP -> {
                // Debounce: only actually stop after STOP_DEBOUNCE client ticks
                stalkStopDelay = STOP_DEBOUNCE;
            }
            // Unlike CHASE_LEGACY_PLAY, this branch does not check MUSIC_ENABLED. Clearing
            // legacyChaseActive stops new legacy clips, but a clip already playing runs on until
            // it ends or stopChase runs.
            case CHASE_PLAY -> {
                // Cancel any pending chase-stop
                chaseStopDelay = 0;

                // Stop stalk music immediately
                stopStalk(mc);

                // So legacy loop stops
                legacyChaseActive = false;

                // Start (or keep alive) the chase music
                if (chaseOggInstance == null || !mc.m_91106_().m_120403_(chaseOggInstance)) {
                    // A new instance is created only when none is tracked or the sound manager no
                    // longer reports the old one through m_120403_.
                    chaseOggInstance = nonPositional(
                            ModSounds.CHASE_MUSIC.get(),
                            ServerConfig.MUSIC_VOLUME.get().floatValue()
                    );
                    mc.m_91106_().m_120367_(chaseOggInstance);
                }

                // Start the chasing loop
                startChasingLoop(mc);
            }
            case CHASE_LEGACY_PLAY -> {
                // Cancel any pending chase-stop
                chaseStopDelay = 0;

                // Stop stalk music immediately
                stopStalk(mc);

                // Start (or keep alive) the chase music if music is enabled
                if (ServerConfig.MUSIC_ENABLED.get()
                        && (chaseOggInstance == null || !mc.m_91106_().m_120403_(chaseOggInstance))) {
                    chaseOggInstance = nonPositional(
                            ModSounds.CHASE_MUSIC.get(),
                            ServerConfig.MUSIC_VOLUME.get().floatValue()
                    );
                    mc.m_91106_().m_120367_(chaseOggInstance);
                }

                // Kick off the legacy loop if not already running
                if (!legacyChaseActive) {
                    legacyChaseActive = true;
                    // Makes clientTick wait 60 ticks before it looks at whether a next clip is
                    // needed.
                    legacyStartupDelay = STARTUP_FRAMES;
                    // Legacy clips use LEGACY_CHASE_VOLUME and are not gated by MUSIC_ENABLED.
                    legacyInstance = nonPositional(pickLegacyRandom(), ServerConfig.LEGACY_CHASE_VOLUME.get().floatValue());
                    mc.m_91106_().m_120367_(legacyInstance);
                }

                // Start the chasing loop
                startChasingLoop(mc);
            }
            case CHASE_STOP -> {
                // Debounce: only actually stop after STOP_DEBOUNCE client ticks
                chaseStopDelay = STOP_DEBOUNCE;
            }
            case FORCE_STOP_ALL -> forceStopAll(mc);
            default -> { }
        }
    }

    // ── Per-tick driver ───────────────────────────────────────────────────────

    public static void clientTick() {
        // The three checks below run before the debounce countdowns. A pending delay therefore
        // never keeps music alive past world unload, player death or peaceful difficulty.
        Minecraft mc = Minecraft.m_91087_();

        // ── High-priority instant stops (override debounce delays) ─────────────

        if (mc.f_91073_ == null) { forceStopAll(mc); return; }
        if (mc.f_91074_ == null || !mc.f_91074_.m_6084_()) { forceStopAll(mc); return; }
        if (mc.f_91073_.m_46791_() == Difficulty.PEACEFUL) { forceStopAll(mc); return; }

        // ── Player-based stop: no goat men nearby for ~5 seconds ──────────────
        // Only runs when music is actually playing to avoid unnecessary checks.
        boolean anyMusicPlaying =
                (stalkInstance != null && !stalkInstance.m_7801_())
                || (chaseOggInstance != null && mc.m_91106_().m_120403_(chaseOggInstance))
                || (chasingInstance != null && !chasingInstance.m_7801_())
                || legacyChaseActive;
        if (anyMusicPlaying && mc.f_91074_ != null) {
            // Counts any GoatManEntity in the search box built from the player's box with 160.0.
            boolean goatManNear = !mc.f_91073_
                    .m_45976_(GoatManEntity.class,
                            mc.f_91074_.m_20191_().m_82400_(160.0D))
                    .isEmpty();
            if (!goatManNear) {
                noGoatManTicks++;
                // The greater-than check fires on the 101st consecutive tick with no goat man,
                // about 5 s at 20 TPS.
                if (noGoatManTicks > 100) { // ~5 seconds
                    forceStopAll(mc);
                    noGoatManTicks = 0;
                    return;
                }
            } else {
                noGoatManTicks = 0;
            }
        } else {
            // Reset here so the next track gets the full grace period.
            noGoatManTicks = 0; // reset whenever music is not playing
        }

        // ── Debounced stalk stop ──────────────────────────────────────────────
        if (stalkStopDelay > 0) {
            stalkStopDelay--;
            // A delay of 60 triggers the stop on the 60th tick after the STOP packet.
            if (stalkStopDelay == 0) stopStalk(mc);
        }

        // ── Debounced chase stop ──────────────────────────────────────────────
        if (chaseStopDelay > 0) {
            chaseStopDelay--;
            if (chaseStopDelay == 0) stopChase(mc);
        }

        // ── Legacy loop ───────────────────────────────────────────────────────
        if (legacyChaseActive && chaseStopDelay == 0) {
            // Runs only while no chase stop is pending, so no new clip starts during the debounce.
            // The delay counts from when a clip starts, so the next clip begins once both 60 ticks
            // have passed and the current clip has ended.
            if (legacyStartupDelay > 0) {
                legacyStartupDelay--;
            } else if (legacyInstance == null || !mc.m_91106_().m_120403_(legacyInstance)) {
                legacyInstance = nonPositional(pickLegacyRandom(), ServerConfig.LEGACY_CHASE_VOLUME.get().floatValue());
                mc.m_91106_().m_120367_(legacyInstance);
                legacyStartupDelay = STARTUP_FRAMES;
            }
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Starts the chasing loop if it is not already playing. */
    private static void startChasingLoop(Minecraft mc) {
        // A replacement loop is created only when none is tracked or the tracked one reports
        // m_7801_.
        if (chasingInstance == null || chasingInstance.m_7801_()) {
            float vol = ServerConfig.MUSIC_VOLUME.get().floatValue();
            chasingInstance = new LoopingMusicInstance(ModSounds.CHASING_MUSIC.get(), vol);
            mc.m_91106_().m_120367_(chasingInstance);
        }
    }

    private static SimpleSoundInstance nonPositional(SoundEvent sound, float volume) {
        // Ambient, pitch 1.0, not looping, no delay and Attenuation.NONE, so volume does not
        // depend on the listener's position.
        return new SimpleSoundInstance(
                sound.m_11660_(),
                SoundSource.AMBIENT,
                volume, 1.0f,
                RAND,
                false, 0,
                SoundInstance.Attenuation.NONE,
                0.0, 0.0, 0.0,
                true
        );
    }

    private static SimpleSoundInstance nonPositional(SoundEvent sound) {
        return nonPositional(sound, 1.0F);
    }

    private static SoundEvent pickLegacyRandom() {
        // The default branch covers every other value and gives CHASE_1.
        return switch (RAND.m_188503_(4)) {
            case 1  -> ModSounds.CHASE_2.get();
            case 2  -> ModSounds.CHASE_3.get();
            case 3  -> ModSounds.CHASE_4.get();
            default -> ModSounds.CHASE_1.get();
        };
    }

    /** Stops and clears the stalk music if currently playing. */
    private static void stopStalk(Minecraft mc) {
        // An instance that already reports m_7801_ stays referenced. Nothing is stopped for it.
        if (stalkInstance != null && !stalkInstance.m_7801_()) {
            mc.m_91106_().m_120399_(stalkInstance);
            stalkInstance = null;
        }
    }

    /** Stops and clears the chase music, the chasing loop and legacy chase sounds. */
    private static void stopChase(Minecraft mc) {
        // Each handle is stopped and cleared whether or not it is still playing.
        if (chaseOggInstance != null) {
            mc.m_91106_().m_120399_(chaseOggInstance);
            chaseOggInstance = null;
        }
        if (chasingInstance != null) {
            mc.m_91106_().m_120399_(chasingInstance);
            chasingInstance = null;
        }
        if (legacyInstance != null) {
            mc.m_91106_().m_120399_(legacyInstance);
            legacyInstance = null;
        }
        legacyChaseActive = false;
    }

    /** Stops all tracked music and resets all debounce counters. */
    private static void forceStopAll(Minecraft mc) {
        stalkStopDelay = 0;
        chaseStopDelay = 0;
        noGoatManTicks = 0;
        legacyChaseActive = false;
        stopStalk(mc);
        stopChase(mc);
    }

    /**
     * Stops all active goat man music immediately, without any debounce delay.
     */
    public static void stopAll() {
        // Public entry that skips the debounce.
        forceStopAll(Minecraft.m_91087_());
    }
}
