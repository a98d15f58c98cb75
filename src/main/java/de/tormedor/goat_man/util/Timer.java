package de.tormedor.goat_man.util;

import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Spawn and noise timers of one dimension, counted in ticks. A timer is done once its current
 * value reaches its target. The current values are fractional because the night and surface
 * multipliers advance them by more or less than one per tick.
 */
public class Timer {
    public double currentSpawn;
    public int targetSpawn;
    public double currentNoise;
    public int targetNoise;

    /**
     * The player the goat man is after in this dimension; null while no valid player is there.
     */
    @Nullable
    public class_3222 victim;
}
