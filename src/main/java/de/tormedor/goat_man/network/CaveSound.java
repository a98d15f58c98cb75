package de.tormedor.goat_man.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public class CaveSound {
	/**
	 * The sound is sent by id, so the client plays it from its own sound registry at the given
	 * block position.
	 */
	public final class_2960 soundId;
	public final class_2338 pos;
	public final float volume;
	public final float pitch;

	public CaveSound(final class_2960 soundId, final class_2338 pos, final float volume, final float pitch) {
		this.soundId = soundId;
		this.pos = pos;
		this.volume = volume;
		this.pitch = pitch;
	}

	/**
	 * decode reads the fields back in this same order.
	 */
	public void encode(final class_2540 buffer) {
		buffer.writeResourceLocation(soundId);
		buffer.writeBlockPos(pos);
		buffer.writeFloat(volume);
		buffer.writeFloat(pitch);
	}

	public static CaveSound decode(final class_2540 buffer) {
		return new CaveSound(buffer.readResourceLocation(), buffer.readBlockPos(), buffer.readFloat(), buffer.readFloat());
	}
}
