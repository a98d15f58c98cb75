// Stand-in for Minecraft (chunk), not the real code.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// A view of one 16x16 column of the in-memory world.
public class ChunkAccess {
    private final Level level;

    public ChunkAccess(Level level) { this.level = level; }

    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
}
