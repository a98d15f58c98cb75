// Stand-in for Minecraft (wall block), not the real code.
package net.minecraft.world.level.block;

public class WallBlock extends Block {
    public WallBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
    }
}
