// Stand-in for Minecraft (sign block), not the real code.
package net.minecraft.world.level.block;

public class SignBlock extends Block {
    public SignBlock(float hardness, SoundType soundType) {
        super(hardness, soundType);
        shape(false, false);
    }
}
