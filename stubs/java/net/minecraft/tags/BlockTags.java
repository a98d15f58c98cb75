// Stand-in for Minecraft (block tags), not the real code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

// Members are set on each block in Blocks.
public class BlockTags {
    /**
     * Only these twelve of Minecraft's block tags are declared; other vanilla block tags have no
     * constant in this stub.
     */
    public static final TagKey<Block> WOODEN_DOORS = create("wooden_doors");
    public static final TagKey<Block> WOODEN_TRAPDOORS = create("wooden_trapdoors");
    public static final TagKey<Block> WOODEN_FENCES = create("wooden_fences");
    public static final TagKey<Block> PLANKS = create("planks");
    public static final TagKey<Block> LOGS = create("logs");
    public static final TagKey<Block> WOOL = create("wool");
    public static final TagKey<Block> SAPLINGS = create("saplings");
    public static final TagKey<Block> SAND = create("sand");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> ICE = create("ice");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> CROPS = create("crops");

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, new ResourceLocation(name)); }
}
