// Stand-in for Minecraft (the type tag of a synced entity value), not the real code.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
