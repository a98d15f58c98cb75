package de.tormedor.goat_man.client;

import de.tormedor.goat_man.config.ClientConfig;
import de.tormedor.goat_man.network.BlackoutPacket;
import de.tormedor.goat_man.network.CaveSound;
import de.tormedor.goat_man.network.MusicPacket;
import de.tormedor.goat_man.network.NetworkHandler;
import de.tormedor.goat_man.registry.ModEntityTypes;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

@SuppressWarnings("unused")
public class GoatManClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Client config is only loaded by this entrypoint, which runs on the physical client alone.
        ClientConfig.SPEC.load(Path.of("config", "goat_man-client.json"));

        // Without a registered renderer the client cannot draw entities of this type.
        EntityRendererRegistry.register(ModEntityTypes.GOAT_MAN.get(), GoatManRenderer::new);
        // Drawn after the rest of the HUD, so the blackout covers every other HUD element.
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> HandleBlackout.render(graphics, tickDelta));

        // END_CLIENT_TICK runs once per client tick, after that tick's game update.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            HandleMusic.clientTick();
            HandleBlackout.clientTick();
        });

        // Receivers run on the network thread: each packet is decoded there and handled on the
        // client thread, where the sound manager and the HUD state live.
        ClientPlayNetworking.registerGlobalReceiver(NetworkHandler.MUSIC_ID, (client, handler, buf, responseSender) -> {
            MusicPacket packet = MusicPacket.decode(buf);
            client.execute(() -> HandleMusic.handle(packet));
        });
        ClientPlayNetworking.registerGlobalReceiver(NetworkHandler.CAVE_SOUND_ID, (client, handler, buf, responseSender) -> {
            CaveSound packet = CaveSound.decode(buf);
            // Positional and attenuated: the sound comes from the block the packet names, at the
            // packet's volume and pitch.
            client.execute(() -> client.m_91106_().m_120367_(new SimpleSoundInstance(
                    packet.soundId,
                    SoundSource.HOSTILE,
                    packet.volume, packet.pitch,
                    RandomSource.m_216327_(),
                    false, 0,
                    SoundInstance.Attenuation.LINEAR,
                    packet.pos.m_123341_() + 0.5, packet.pos.m_123342_() + 0.5, packet.pos.m_123343_() + 0.5,
                    false
            )));
        });
        ClientPlayNetworking.registerGlobalReceiver(NetworkHandler.BLACKOUT_ID, (client, handler, buf, responseSender) -> {
            BlackoutPacket packet = BlackoutPacket.decode(buf);
            client.execute(() -> HandleBlackout.handle(packet));
        });
    }
}
