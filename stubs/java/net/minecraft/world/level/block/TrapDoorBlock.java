// Stand-in for Minecraft (trapdoor block), not the real code.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class TrapDoorBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    /**
     * Only OPEN here; Minecraft's trapdoor also has facing, half and powered.
     */
    public TrapDoorBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
        defaults.put(OPEN, false);
    }
}
