// Stand-in for Fabric API (client packet receivers), not the real code.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final Map<ResourceLocation, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    // Called by the server side stand-in: the in-process client reads the buffer as if it had arrived.
    public static void deliver(ResourceLocation channel, FriendlyByteBuf buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler != null) {
            Minecraft client = Minecraft.getInstance();
            handler.receive(client, client.getConnection(), buf, new PacketSender() {});
        }
    }

    public interface PlayChannelHandler {
        void receive(Minecraft client, ClientPacketListener handler, FriendlyByteBuf buf, PacketSender responseSender);
    }
}
