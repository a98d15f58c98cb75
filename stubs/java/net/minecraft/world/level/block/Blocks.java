// Stand-in for Minecraft (block list), not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.material.Fluids;

// The blocks of the flat world, the ones the mod names and a wooden set to test doors and breaking.
public class Blocks {
    public static final Block AIR = reg("air", new Block(0, SoundType.STONE).shape(false, false));
    public static final Block STONE = reg("stone", new Block(1.5F, SoundType.STONE));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(0.6F, SoundType.GRASS));
    public static final Block DIRT = reg("dirt", new Block(0.5F, SoundType.GRAVEL));
    public static final Block BEDROCK = reg("bedrock", new Block(-1, SoundType.STONE));
    public static final Block WATER = reg("water", new Block(100, SoundType.STONE).shape(false, false).fluid(Fluids.WATER));
    public static final Block LAVA = reg("lava", new Block(100, SoundType.STONE).shape(false, false).fluid(Fluids.LAVA).light(15));
    /**
     * A plain block here, so it never falls, unlike the game's gravel.
     */
    public static final Block GRAVEL = reg("gravel", new Block(0.6F, SoundType.GRAVEL));
    public static final Block COBWEB = reg("cobweb", new Block(4, SoundType.STONE).shape(false, false));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(2, SoundType.WOOD).tags(BlockTags.PLANKS));
    public static final Block OAK_LOG = reg("oak_log", new Block(2, SoundType.WOOD).tags(BlockTags.LOGS));
    /**
     * Only the listed tag is held, so this door is not found under the game's wider door tag,
     * which includes wooden doors.
     */
    public static final Block OAK_DOOR = reg("oak_door", new DoorBlock(3, SoundType.WOOD).tags(BlockTags.WOODEN_DOORS));
    public static final Block IRON_DOOR = reg("iron_door", new DoorBlock(5, SoundType.METAL));
    public static final Block OAK_TRAPDOOR = reg("oak_trapdoor", new TrapDoorBlock(3, SoundType.WOOD).tags(BlockTags.WOODEN_TRAPDOORS));
    public static final Block IRON_TRAPDOOR = reg("iron_trapdoor", new TrapDoorBlock(5, SoundType.METAL));
    public static final Block OAK_FENCE = reg("oak_fence", new FenceBlock(2, SoundType.WOOD).tags(BlockTags.WOODEN_FENCES));
    public static final Block OAK_FENCE_GATE = reg("oak_fence_gate", new FenceGateBlock(2, SoundType.WOOD));
    public static final Block GLASS = reg("glass", new AbstractGlassBlock(0.3F, SoundType.GLASS));
    public static final Block GLASS_PANE = reg("glass_pane", new IronBarsBlock(0.3F, SoundType.GLASS));
    public static final Block IRON_BARS = reg("iron_bars", new IronBarsBlock(5, SoundType.METAL));
    public static final Block COBBLED_DEEPSLATE_SLAB = reg("cobbled_deepslate_slab", new SlabBlock(3.5F, SoundType.STONE));
    public static final Block POLISHED_DEEPSLATE_SLAB = reg("polished_deepslate_slab", new SlabBlock(3.5F, SoundType.STONE));
    public static final Block DEEPSLATE_BRICK_SLAB = reg("deepslate_brick_slab", new SlabBlock(3.5F, SoundType.STONE));
    public static final Block DEEPSLATE_TILE_SLAB = reg("deepslate_tile_slab", new SlabBlock(3.5F, SoundType.STONE));
    public static final Block COBBLED_DEEPSLATE_WALL = reg("cobbled_deepslate_wall", new WallBlock(3.5F, SoundType.STONE));
    public static final Block POLISHED_DEEPSLATE_WALL = reg("polished_deepslate_wall", new WallBlock(3.5F, SoundType.STONE));
    public static final Block DEEPSLATE_BRICK_WALL = reg("deepslate_brick_wall", new WallBlock(3.5F, SoundType.STONE));
    public static final Block DEEPSLATE_TILE_WALL = reg("deepslate_tile_wall", new WallBlock(3.5F, SoundType.STONE));
    public static final Block TNT = reg("tnt", new Block(0, SoundType.GRASS));
    public static final Block TORCH = reg("torch", new Block(0, SoundType.WOOD).shape(false, false).light(14));
    /**
     * Always emits 7 here, while the game's redstone torch has a lit property and gives no light
     * when off.
     */
    public static final Block REDSTONE_TORCH = reg("redstone_torch", new Block(0, SoundType.WOOD).shape(false, false).light(7));
    public static final Block CHEST = reg("chest", new ChestBlock(2.5F, SoundType.WOOD));
    public static final Block TRAPPED_CHEST = reg("trapped_chest", new ChestBlock(2.5F, SoundType.WOOD));
    public static final Block WHEAT = reg("wheat", crop());
    public static final Block CARROTS = reg("carrots", crop());
    public static final Block POTATOES = reg("potatoes", crop());
    public static final Block BEETROOTS = reg("beetroots", crop());
    public static final Block TORCHFLOWER_CROP = reg("torchflower_crop", crop());
    public static final Block MELON_STEM = reg("melon_stem", crop());
    public static final Block PUMPKIN_STEM = reg("pumpkin_stem", crop());
    public static final Block TORCHFLOWER = reg("torchflower", new Block(0, SoundType.GRASS).shape(false, false).tags(BlockTags.FLOWERS));
    public static final Block PINK_PETALS = reg("pink_petals", new Block(0, SoundType.GRASS).shape(false, false).tags(BlockTags.FLOWERS));
    public static final Block MELON = reg("melon", new Block(1, SoundType.WOOD));
    public static final Block PUMPKIN = reg("pumpkin", new Block(1, SoundType.WOOD));
    public static final Block CARVED_PUMPKIN = reg("carved_pumpkin", new Block(1, SoundType.WOOD));
    public static final Block HAY_BLOCK = reg("hay_block", new Block(0.5F, SoundType.GRASS));

    /**
     * Plain blocks without the age property and growth that the game's crops and stems have.
     */
    private static Block crop() { return new Block(0, SoundType.CROP).shape(false, false).tags(BlockTags.CROPS); }

    private static Block reg(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation(id), block); }
}
