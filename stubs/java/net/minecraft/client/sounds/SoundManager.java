// Stand-in for Minecraft (the client sound manager: prints what starts and stops), not the real code.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    // Without audio there is no clip length: a sound plays until stopped, or until a tickable one stops itself.
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
        System.out.println("[client sound] play " + sound.getLocation() + " (volume " + sound.getVolume() + ")");
    }

    public void stop(SoundInstance sound) {
        if (playing.remove(sound)) {
            System.out.println("[client sound] stop " + sound.getLocation());
        }
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    stop(sound);
                }
            }
        }
    }
}
