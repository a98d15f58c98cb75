// Stand-in for Minecraft (biome), not the real code.
package net.minecraft.world.level.biome;

public class Biome {
}
