// Stand-in for Minecraft (stained glass pane block), not the real code.
package net.minecraft.world.level.block;

public class StainedGlassPaneBlock extends IronBarsBlock {
    public StainedGlassPaneBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
    }
}
