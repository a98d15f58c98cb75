// Stand-in for Fabric API (server to client packets, delivered in process), not the real code.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public static void send(ServerPlayer player, ResourceLocation channel, FriendlyByteBuf buf) {
        System.out.println("[packet] " + channel);
        ClientPlayNetworking.deliver(channel, buf);
    }
}
