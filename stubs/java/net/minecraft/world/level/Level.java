// Stand-in for Minecraft (world: the flat overworld kept in memory), not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// Superflat: grass at y=63, dirt 60..62, stone down to bedrock at -64, air above; only changed blocks are stored.
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, new ResourceLocation("plains")), new Biome());

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final RandomSource random = RandomSource.create();
    private DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
    public abstract MinecraftServer getServer();
    public GameRules getGameRules() { return gameRules; }
    public RandomSource getRandom() { return random; }
    public Difficulty getDifficulty() { return difficulty; }
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty); }
    public Holder<Biome> getBiome(BlockPos pos) { return PLAINS; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources();
        return damageSources;
    }

    // ---- time: day 0..13000 and 23000..24000, night 13000..23000
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isNight() { long t = dayTime % 24000; return t >= 13000 && t < 23000; }
    public boolean isDay() { return !isNight(); }
    /** How much the sky light is dimmed by the time of day: 0 by day, 11 by night. */
    public int getSkyDarken() { return isNight() ? 11 : 0; }

    // ---- blocks
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public int getSeaLevel() { return 63; }

    private static BlockState generated(int y) {
        if (y == -64) return Blocks.BEDROCK.defaultBlockState();
        if (y < 60 && y > -64) return Blocks.STONE.defaultBlockState();
        if (y < 63 && y > -64) return Blocks.DIRT.defaultBlockState();
        if (y == 63) return Blocks.GRASS_BLOCK.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        return changed != null ? changed : generated(pos.getY());
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /**
     * The flags are ignored, so no neighbour updates or client updates happen here, unlike the
     * game, where the flags choose them.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        BlockPos key = pos.immutable();
        if (state.equals(generated(pos.getY()))) changedBlocks.remove(key); else changedBlocks.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock eb) blockEntities.put(key, eb.newBlockEntity(key, state));
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null); }

    // Drops are not modelled (no loot tables); the flag is only shown.
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        System.out.println("[block] broken " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + (drop ? " (drops)" : ""));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    @Override
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) { return new ChunkAccess(this); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Every heightmap type is answered the same way here, by the first block from the top that
        // blocks motion or holds fluid, while the game keeps a separate rule for each type.
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            BlockState s = getBlockState(p.set(x, y, z));
            if (s.blocksMotion() || !s.getFluidState().isEmpty()) return y + 1;
        }
        return getMinBuildHeight();
    }

    // ---- light
    public boolean canSeeSky(BlockPos pos) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Any block but air hides the sky here, even glass or a torch, while the game judges by
        // sky light, which passes through such blocks.
        for (int y = pos.getY(); y < getMaxBuildHeight(); y++) {
            if (!getBlockState(p.set(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    // Block light falls off by one per block of taxicab distance from each light-emitting block.
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is only 15 or 0 here, while the game spreads sky light sideways under
        // overhangs and lets it fade.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : changedBlocks.entrySet()) {
            // Opaque blocks do not stop block light here, unlike the game's light engine.
            light = Math.max(light, e.getValue().getLightEmission() - e.getKey().distManhattan(pos));
        }
        return light;
    }

    // ---- ray cast: steps of 1/20 block until a block that blocks motion
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 delta = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 20));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(delta.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (pos.equals(last)) continue;
            // The hit point is the first sample inside the block, up to 1/20 block past its face,
            // and the face is guessed from the previous cell; the game walks each cell exactly
            // against the block's shape and honours the block and fluid modes, which are ignored
            // here.
            if (getBlockState(pos).blocksMotion()) {
                Direction face = last == null ? Direction.UP : faceBetween(pos, last);
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, faceBetween(BlockPos.containing(to.x, to.y, to.z), BlockPos.containing(from.x, from.y, from.z)), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction faceBetween(BlockPos hit, BlockPos from) {
        int dx = from.getX() - hit.getX(), dy = from.getY() - hit.getY(), dz = from.getZ() - hit.getZ();
        if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz)) return dy >= 0 ? Direction.UP : Direction.DOWN;
        if (Math.abs(dx) >= Math.abs(dz)) return dx > 0 ? Direction.EAST : Direction.WEST;
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- sounds: printed for the players who would hear them
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    /**
     * Prints one line whatever the volume, pitch or excluded player, while the game sends the
     * sound to each nearby player except the excluded one.
     */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound.getLocation(), x, y, z);
    }

    // ---- entities
    public boolean addFreshEntity(Entity entity) {
        // Only the same object counts as a duplicate here, while the server level also refuses an
        // entity whose UUID is already in use.
        if (entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id) return e;
        return null;
    }

    public List<? extends Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) list.add(p);
        return list;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
    }

    // A negative distance means no limit; spectators (and, if asked, creative players) are skipped.
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean skipCreative) {
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Player p : players()) {
            if (p.isSpectator() || skipCreative && p.isCreative()) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) list.add(type.cast(e));
        }
        return list;
    }
}
