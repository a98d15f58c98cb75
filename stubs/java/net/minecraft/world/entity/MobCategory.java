// Stand-in for Minecraft (spawn categories), not the real code.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
