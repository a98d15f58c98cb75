// Stand-in for Minecraft (block sound set), not the real code.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Holds only a break sound; Minecraft's sound types also carry step, place, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_BREAK);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_BREAK);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_BREAK);
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_BREAK);
    public static final SoundType METAL = new SoundType(SoundEvents.METAL_BREAK);
    public static final SoundType CROP = new SoundType(SoundEvents.CROP_BREAK);

    private final SoundEvent breakSound;

    public SoundType(SoundEvent breakSound) { this.breakSound = breakSound; }

    public SoundEvent getBreakSound() { return breakSound; }
}
