// Stand-in for Minecraft (why a mob was spawned), not the real code.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    COMMAND,
    EVENT
}
