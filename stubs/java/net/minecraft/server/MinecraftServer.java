// Stand-in for Minecraft (integrated server), not the real code.
package net.minecraft.server;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

// One overworld; ticks only when tickServer() is called.
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList(this);
    private Commands commands;
    private int tickCount;

    // Builds the command table (mods register through Fabric's callback) and fires SERVER_STARTED.
    public void start() {
        commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext());
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /**
     * This fires only SERVER_STOPPED, while in the game SERVER_STOPPING fires first and the worlds
     * are saved.
     */
    public void stopServer() { ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this); }

    /**
     * This fires only Fabric's END_SERVER_TICK, while the game with Fabric also fires
     * START_SERVER_TICK before the levels tick.
     */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public int getTickCount() { return tickCount; }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return overworld.dimension().equals(key) ? overworld : null; }

    // The server console: permission level 4 at the world origin.
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, overworld, Vec3.ZERO, null, 4); }
}
