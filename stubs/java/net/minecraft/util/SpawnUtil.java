// Stand-in for Minecraft (spawn position search), not the real code.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnUtil {
    // Walks down from pos through 2*range+1 blocks to the first spot the strategy accepts; pos ends on the spawn block.
    private static boolean moveToPossibleSpawnPosition(ServerLevel level, int range, BlockPos.MutableBlockPos pos, Strategy strategy) {
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos().set(pos);
        BlockState aboveState = level.getBlockState(above);
        for (int i = range; i >= -range; i--) {
            pos.move(Direction.DOWN);
            above.setWithOffset(pos, 0, 1, 0);
            BlockState state = level.getBlockState(pos);
            if (strategy.canSpawnOn(level, pos, state, above, aboveState)) {
                pos.move(Direction.UP);
                return true;
            }
            aboveState = state;
        }
        return false;
    }

    public interface Strategy {
        Strategy ON_TOP_OF_COLLIDER = (level, pos, state, abovePos, aboveState) ->
                !aboveState.blocksMotion() && state.isFaceSturdy(level, pos, Direction.UP);

        boolean canSpawnOn(ServerLevel level, BlockPos pos, BlockState state, BlockPos abovePos, BlockState aboveState);
    }
}
