/*
 * A sound on the AMBIENT source with the given volume, pitch 1.0, position at the origin and
 * attenuation NONE. HandleMusic builds these for stalk and chasing tracks, then checks m_7801_ and
 * stops them.
 */
package de.tormedor.goat_man.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class LoopingMusicInstance extends AbstractTickableSoundInstance {

    public LoopingMusicInstance(SoundEvent sound, float volume) {
        super(sound, SoundSource.AMBIENT, RandomSource.m_216327_());
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = volume;
        this.f_119574_ = 1.0f;
        this.f_119575_ = 0.0f;
        this.f_119576_ = 0.0f;
        this.f_119577_ = 0.0f;
        this.f_119580_ = SoundInstance.Attenuation.NONE;
    }

    /**
     * Since nothing here changes any field, volume and position stay as the constructor set them.
     */
    @Override
    public void m_7788_() {
        // No-op: sound ends only when stopped explicitly via the SoundManager
    }
}
