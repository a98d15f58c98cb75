// Stand-in for Minecraft (a kind of damage; the stand-in keys sources by ResourceKey alone), not the real code.
package net.minecraft.world.damagesource;

public final class DamageType {
}
