// Stand-in for Minecraft (fence gate block), not the real code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceGateBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public FenceGateBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
        defaults.put(OPEN, false);
    }
}
