// Stand-in for Minecraft (a sound the client plays), not the real code.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    enum Attenuation { NONE, LINEAR }
}
