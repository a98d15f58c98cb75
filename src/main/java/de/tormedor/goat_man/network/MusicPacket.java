/*
 * Wraps one MusicType value in a packet object: encode writes it to a buffer, and decode builds a
 * new packet from one.
 */
package de.tormedor.goat_man.network;

import net.minecraft.class_2540;

public class MusicPacket {
	/**
	 * Both encode and decode go through this enum, so sender and receiver need the same constant
	 * list.
	 */
	public enum MusicType {
		STALK_START,
		STALK_STOP,
		CHASE_PLAY,
		CHASE_LEGACY_PLAY,
		CHASE_STOP,
		FORCE_STOP_ALL
	}

	public final MusicType type;

	public MusicPacket(final MusicType type) {
		this.type = type;
	}

	public void encode(final class_2540 buffer) {
		buffer.method_10817(type);
	}

	public static MusicPacket decode(final class_2540 buffer) {
		return new MusicPacket(buffer.method_10818(MusicType.class));
	}
}
