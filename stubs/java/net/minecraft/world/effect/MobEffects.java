// Stand-in for Minecraft (the vanilla status effects the mod uses), not the real code.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect DIG_SLOWDOWN = new MobEffect("mining_fatigue");
    public static final MobEffect CONFUSION = new MobEffect("nausea");
    public static final MobEffect INVISIBILITY = new MobEffect("invisibility");
    public static final MobEffect BLINDNESS = new MobEffect("blindness");
    public static final MobEffect HUNGER = new MobEffect("hunger");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect DARKNESS = new MobEffect("darkness");
}
