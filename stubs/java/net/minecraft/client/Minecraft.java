// Stand-in for Minecraft (the game client: its level, player, sounds, ticks and frames), not the real code.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    // Set by the launcher: the client may simply see the integrated server's level and player.
    public Level level;
    public Player player;
    private final SoundManager soundManager = new SoundManager();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    // One thread plays both sides, so a task for the client thread runs at once.
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // One frame: every entity of the level that has a registered renderer, then the HUD of an
    // 854x480 window at GUI scale 2.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderFrame(float partialTick) {
        if (level != null) {
            for (Entity entity : level.getEntitiesOfClass(Entity.class, new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7))) {
                EntityRendererProvider provider = EntityRendererRegistry.PROVIDERS.get(entity.getType());
                if (provider != null) {
                    EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(), t -> provider.create(new EntityRendererProvider.Context()));
                    renderer.render(entity, entity.getYRot(), partialTick, new PoseStack(), type -> new VertexConsumer() {}, 0xF000F0);
                }
            }
        }
        HudRenderCallback.EVENT.invoker().onHudRender(new GuiGraphics(427, 240), partialTick);
    }
}
