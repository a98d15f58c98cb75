// Stand-in for Minecraft (chest block), not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Never joins a neighbour into a double chest, as Minecraft's chest can.
 */
public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
