// Stand-in for Fabric API (packet sender handed to listeners; the mod sends nothing through it), not the real code.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
