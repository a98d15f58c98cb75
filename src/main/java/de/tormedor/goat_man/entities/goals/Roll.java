package de.tormedor.goat_man.entities.goals;

/**
 * The goat man's current mood, read and set by his goals: wander, watch the target, chase it, or
 * run from it.
 */
public enum Roll {
    STROLL,
    STARE,
    CHASE,
    FLEE
}
