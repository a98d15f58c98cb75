// Stand-in for Minecraft (chunk generation status), not the real code.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
