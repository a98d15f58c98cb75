// Stand-in for Minecraft (block state), not the real code.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

// An immutable block plus property values; equal states compare equal.
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return block.hasTag(tag); }
    public boolean isAir() { return block == Blocks.AIR; }

    // An open door or gate lets entities through.
    public boolean blocksMotion() { return block.collides() && !(hasProperty(BlockStateProperties.OPEN) && getValue(BlockStateProperties.OPEN)); }

    public boolean isSolid() { return block.collides(); }
    /**
     * Minecraft answers from the occlusion shape, so a full cube such as glass gives false there.
     */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) { return block.isFullCube(); }
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return block.isFullCube(); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.getHardness(); }
    public SoundType getSoundType() { return block.getSoundType(); }
    public int getLightEmission() { return block.getLightEmission(); }
    public FluidState getFluidState() { return new FluidState(block.getFluid()); }

    // Forge's hook: only the dragon and the wither are ever refused, neither exists here.
    public boolean canEntityDestroy(BlockGetter level, BlockPos pos, Entity entity) { return true; }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    /**
     * Minecraft hands back a cached state, the same one when the value is unchanged, so its states
     * compare by identity; here each call builds a new one.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!hasProperty(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
