// Stand-in for Minecraft (command source), not the real code.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// Feedback is printed and the last lines are kept in OUTPUT for tests.
public class CommandSourceStack {
    public static final List<String> OUTPUT = new ArrayList<>();

    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Entity getEntity() { return entity; }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    /**
     * broadcastToOps is ignored here; when it is true, Minecraft also relays the message to online
     * operators and the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) { print("[feedback] " + message.get().getString()); }
    public void sendFailure(Component message) { print("[error] " + message.getString()); }

    private static void print(String line) {
        System.out.println(line);
        OUTPUT.add(line);
        if (OUTPUT.size() > 100) OUTPUT.remove(0);
    }
}
