/*
 * A packet carrying one blackout length: encode writes it as a single int, and decode builds a new
 * packet from that int.
 */
package de.tormedor.goat_man.network;

import net.minecraft.class_2540;

public class BlackoutPacket {
	/**
	 * How many client ticks the screen stays black.
	 */
	public final int ticks;

	public BlackoutPacket(final int ticks) {
		this.ticks = ticks;
	}

	public void encode(final class_2540 buffer) {
		buffer.writeInt(ticks);
	}

	public static BlackoutPacket decode(final class_2540 buffer) {
		// Reads the same four-byte int that encode writes, so the two methods must change
		// together.
		return new BlackoutPacket(buffer.readInt());
	}
}
