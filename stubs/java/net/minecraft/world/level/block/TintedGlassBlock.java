// Stand-in for Minecraft (tinted glass block), not the real code.
package net.minecraft.world.level.block;

public class TintedGlassBlock extends AbstractGlassBlock {
    public TintedGlassBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, true);
    }
}
