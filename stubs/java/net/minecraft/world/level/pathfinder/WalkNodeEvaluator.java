// Stand-in for Minecraft (where a walking mob can stand: a free block over a solid one, doors by the door flags), not the real code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class WalkNodeEvaluator extends NodeEvaluator {
    @Override
    public BlockPathTypes getBlockPathType(BlockGetter level, int x, int y, int z) {
        BlockPathTypes type = getBlockPathTypeRaw(level, new BlockPos(x, y, z));
        if (type != BlockPathTypes.OPEN) return type;
        BlockPathTypes below = getBlockPathTypeRaw(level, new BlockPos(x, y - 1, z));
        return below == BlockPathTypes.OPEN || below == BlockPathTypes.WATER || below == BlockPathTypes.LAVA ? BlockPathTypes.OPEN : BlockPathTypes.WALKABLE;
    }

    protected static BlockPathTypes getBlockPathTypeRaw(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof DoorBlock) {
            if (state.getValue(DoorBlock.OPEN)) return BlockPathTypes.DOOR_OPEN;
            return state.is(Blocks.IRON_DOOR) ? BlockPathTypes.DOOR_IRON_CLOSED : BlockPathTypes.DOOR_WOOD_CLOSED;
        }
        if (state.getBlock() instanceof FenceBlock || state.getBlock() instanceof WallBlock
                || state.getBlock() instanceof FenceGateBlock && !state.getValue(FenceGateBlock.OPEN)) return BlockPathTypes.FENCE;
        if (state.getFluidState().is(FluidTags.WATER)) return BlockPathTypes.WATER;
        if (state.getFluidState().is(FluidTags.LAVA)) return BlockPathTypes.LAVA;
        return state.blocksMotion() ? BlockPathTypes.BLOCKED : BlockPathTypes.OPEN;
    }

    // Doors: a closed wooden door counts as walkable for a mob that may open and pass doors, an open one
    // only for a mob that may pass them.
    protected BlockPathTypes evaluateBlockPathType(BlockPathTypes type) {
        if (type == BlockPathTypes.DOOR_WOOD_CLOSED && canOpenDoors && canPassDoors) return BlockPathTypes.WALKABLE_DOOR;
        if (type == BlockPathTypes.DOOR_OPEN && !canPassDoors) return BlockPathTypes.BLOCKED;
        return type;
    }

    // A node where the mob can stand with its feet at (x, y, z), or null.
    @Nullable
    public Node getStandableNode(int x, int y, int z) {
        BlockPathTypes type = evaluateBlockPathType(getBlockPathType(level, x, y, z));
        float malus = mob.getPathfindingMalus(type);
        if (type == BlockPathTypes.OPEN || malus < 0.0F) return null;
        for (int h = 1; h < entityHeight; h++) {
            BlockPathTypes above = evaluateBlockPathType(getBlockPathTypeRaw(level, new BlockPos(x, y + h, z)));
            if (above != BlockPathTypes.OPEN && above != BlockPathTypes.WATER && mob.getPathfindingMalus(above) < 0.0F) return null;
        }
        Node node = new Node(x, y, z);
        node.type = type;
        node.costMalus = malus;
        return node;
    }
}
