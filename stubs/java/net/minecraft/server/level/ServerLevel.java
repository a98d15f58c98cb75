// Stand-in for Minecraft (server world), not the real code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }

    // One game tick: time moves on, then every entity ticks; removed ones leave the list.
    public void tick() {
        gameTime++;
        // This always advances here, while the game advances day time only while the daylight
        // cycle rule is on.
        dayTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            e.tickCount++;
            e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) list.add(p);
        return list;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> list = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) list.add(p);
        return list;
    }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    // Returns how many players are within 32 blocks, as they are the ones the particles are sent to.
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // This prints the particle id and count instead of sending packets to the players.
        System.out.println("[particles] " + BuiltInRegistries.PARTICLE_TYPE.getKey(type.getType()) + " " + count);
        int sent = 0;
        for (ServerPlayer p : players()) if (p.distanceToSqr(x, y, z) < 32 * 32) sent++;
        return sent;
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
        // This prints instead of sending the crack to nearby players.
        System.out.println("[block] " + (progress < 0 || progress > 9 ? "crack cleared" : "crack " + progress) + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }
}
