// Stand-in for Minecraft (slab block), not the real code.
package net.minecraft.world.level.block;

public class SlabBlock extends Block {
    public SlabBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(true, false);
    }
}
