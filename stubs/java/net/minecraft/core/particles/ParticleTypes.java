// Stand-in for Minecraft (particle types), not the real code.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType POOF = reg("poof", new SimpleParticleType());
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = reg("campfire_cosy_smoke", new SimpleParticleType());
    public static final SimpleParticleType ANGRY_VILLAGER = reg("angry_villager", new SimpleParticleType());
    public static final ParticleType<ItemParticleOption> ITEM = reg("item", new ParticleType<>());

    private static <T extends ParticleType<?>> T reg(String id, T type) { return Registry.register(BuiltInRegistries.PARTICLE_TYPE, new ResourceLocation(id), type); }
}
