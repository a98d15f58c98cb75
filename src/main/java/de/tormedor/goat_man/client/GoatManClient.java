package de.tormedor.goat_man.client;

import de.tormedor.goat_man.registry.ModEntityTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

@SuppressWarnings("unused")
public class GoatManClient {
    public static void register(final IEventBus evenBus) {
        // Without a registered renderer the client cannot draw entities of this type.
        evenBus.addListener((EntityRenderersEvent.RegisterRenderers renderers) -> renderers.registerEntityRenderer(ModEntityTypes.GOAT_MAN.get(), GoatManRenderer::new));
        // Registered above all layers, so the blackout covers every other GUI element.
        evenBus.addListener((RegisterGuiLayersEvent layersEvent) -> layersEvent.registerAboveAll(ResourceLocation.fromNamespaceAndPath("goat_man", "blackout"), (graphics, tracker) -> HandleBlackout.render(graphics, tracker.getGameTimeDeltaPartialTick(false))));

        // Post runs once per client tick, after that tick's game update.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post post) -> {
            HandleMusic.clientTick();
            HandleBlackout.clientTick();
        });
    }
}
