// Stand-in for Minecraft (bars and panes block), not the real code.
package net.minecraft.world.level.block;

public class IronBarsBlock extends Block {
    public IronBarsBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
    }
}
