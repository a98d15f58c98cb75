// Stand-in for Minecraft (block type), not the real code.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

// Shape is reduced to two flags: whether it collides and whether it is a full opaque cube.
public class Block {
    final float hardness;
    final SoundType soundType;
    boolean collides = true;
    boolean fullCube = true;
    int lightEmission;
    Fluid fluid = Fluids.EMPTY;
    Set<TagKey<Block>> tags = Set.of();
    protected final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private BlockState defaultState;

    public Block(float hardness, SoundType soundType) {
        this.hardness = hardness;
        this.soundType = soundType;
    }

    Block shape(boolean collides, boolean fullCube) { this.collides = collides; this.fullCube = fullCube; return this; }
    Block light(int level) { this.lightEmission = level; return this; }
    Block fluid(Fluid fluid) { this.fluid = fluid; return this; }

    /**
     * Tags are fixed per block here and hold no nested tags, while the game loads block tags from
     * data packs, where one tag can include another.
     */
    @SafeVarargs
    final Block tags(TagKey<Block>... tags) { this.tags = Set.of(tags); return this; }

    public BlockState defaultBlockState() {
        if (defaultState == null) defaultState = new BlockState(this, defaults);
        return defaultState;
    }

    public float getHardness() { return hardness; }
    public SoundType getSoundType() { return soundType; }
    public boolean collides() { return collides; }
    public boolean isFullCube() { return fullCube; }
    /**
     * One level for the whole block here, while the game reads light per state, so a block can
     * light up in only some states.
     */
    public int getLightEmission() { return lightEmission; }
    public Fluid getFluid() { return fluid; }
    public boolean hasTag(TagKey<Block> tag) { return tags.contains(tag); }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
