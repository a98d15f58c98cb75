// Stand-in for Minecraft (the client's connection), not the real code.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
