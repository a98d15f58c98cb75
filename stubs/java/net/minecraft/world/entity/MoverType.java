// Stand-in for Minecraft (what moves an entity), not the real code.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
