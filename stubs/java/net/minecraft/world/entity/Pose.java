// Stand-in for Minecraft (entity poses), not the real code.
package net.minecraft.world.entity;

public enum Pose {
    STANDING,
    DYING
}
