/*
 * Sends three kinds of packets to a player. Each send method encodes its packet into a fresh
 * PacketByteBufs buffer and hands it to ServerPlayNetworking under that packet's own channel
 * identifier.
 */
package de.tormedor.goat_man.network;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class NetworkHandler {
	/**
	 * The receiving side must listen on these exact namespace and path pairs to get the buffers.
	 */
	public static final class_2960 CAVE_SOUND_ID = new class_2960("goat_man", "cave_sound");
	public static final class_2960 MUSIC_ID = new class_2960("goat_man", "music");
	public static final class_2960 BLACKOUT_ID = new class_2960("goat_man", "blackout");

    /**
     * The body is empty, and calling it only makes sure the class and its identifier constants are
     * initialised.
     */
    public static void register() { }

    public static void sendCaveSound(class_3222 player, CaveSound packet) {
        class_2540 buf = PacketByteBufs.create();
        packet.encode(buf);
        ServerPlayNetworking.send(player, CAVE_SOUND_ID, buf);
    }

    public static void sendMusicPacket(class_3222 player, MusicPacket packet) {
        class_2540 buf = PacketByteBufs.create();
        packet.encode(buf);
        ServerPlayNetworking.send(player, MUSIC_ID, buf);
    }

    public static void sendBlackoutPacket(class_3222 player, BlackoutPacket packet) {
        class_2540 buf = PacketByteBufs.create();
        packet.encode(buf);
        ServerPlayNetworking.send(player, BLACKOUT_ID, buf);
    }
}
