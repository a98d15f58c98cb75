// Stand-in for Minecraft (glass block), not the real code.
package net.minecraft.world.level.block;

public class AbstractGlassBlock extends Block {
    public AbstractGlassBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, true);
    }
}
