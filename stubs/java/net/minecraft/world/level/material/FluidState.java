// Stand-in for Minecraft (fluid state), not the real code.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean is(TagKey<Fluid> tag) { return fluid.is(tag); }
    public boolean isEmpty() { return fluid == Fluids.EMPTY; }
}
