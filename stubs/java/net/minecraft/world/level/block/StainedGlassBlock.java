// Stand-in for Minecraft (stained glass block), not the real code.
package net.minecraft.world.level.block;

public class StainedGlassBlock extends AbstractGlassBlock {
    public StainedGlassBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, true);
    }
}
