// Stand-in for Minecraft (particle type), not the real code.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
