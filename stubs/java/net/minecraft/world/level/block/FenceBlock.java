// Stand-in for Minecraft (fence block), not the real code.
package net.minecraft.world.level.block;

public class FenceBlock extends Block {
    public FenceBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
    }
}
