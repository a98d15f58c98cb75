// Stand-in for Minecraft (fluid), not the real code.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final TagKey<Fluid> tag;

    public Fluid(TagKey<Fluid> tag) { this.tag = tag; }

    public boolean is(TagKey<Fluid> tag) { return tag.equals(this.tag); }
}
