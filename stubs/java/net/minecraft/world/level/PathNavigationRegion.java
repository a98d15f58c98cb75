// Stand-in for Minecraft (path-finding block view), not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// Reads straight from the level; the region bounds only matter for chunk caching in the game.
public class PathNavigationRegion implements BlockGetter {
    private final Level level;

    public PathNavigationRegion(Level level, BlockPos from, BlockPos to) { this.level = level; }

    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
}
