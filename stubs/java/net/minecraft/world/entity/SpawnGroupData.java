// Stand-in for Minecraft (data shared by a group spawned together), not the real code.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
