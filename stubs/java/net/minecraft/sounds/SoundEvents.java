// Stand-in for Minecraft (vanilla sounds), not the real code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent BAT_AMBIENT = create("entity.bat.ambient");
    public static final SoundEvent CREEPER_PRIMED = create("entity.creeper.primed");
    public static final SoundEvent ENDERMAN_AMBIENT = create("entity.enderman.ambient");
    public static final SoundEvent FENCE_GATE_OPEN = create("block.fence_gate.open");
    public static final SoundEvent GOAT_EAT = create("entity.goat.eat");
    public static final SoundEvent SHIELD_BREAK = create("item.shield.break");
    public static final SoundEvent SILVERFISH_AMBIENT = create("entity.silverfish.ambient");
    public static final SoundEvent SKELETON_AMBIENT = create("entity.skeleton.ambient");
    public static final SoundEvent SPIDER_AMBIENT = create("entity.spider.ambient");
    public static final SoundEvent TNT_PRIMED = create("entity.tnt.primed");
    public static final SoundEvent WITCH_AMBIENT = create("entity.witch.ambient");
    public static final SoundEvent ZOMBIE_AMBIENT = create("entity.zombie.ambient");
    public static final SoundEvent ZOMBIE_ATTACK_IRON_DOOR = create("entity.zombie.attack_iron_door");
    public static final SoundEvent ZOMBIE_ATTACK_WOODEN_DOOR = create("entity.zombie.attack_wooden_door");
    public static final SoundEvent ZOMBIE_BREAK_WOODEN_DOOR = create("entity.zombie.break_wooden_door");
    public static final SoundEvent WOODEN_DOOR_OPEN = create("block.wooden_door.open");
    public static final SoundEvent WOODEN_DOOR_CLOSE = create("block.wooden_door.close");
    public static final SoundEvent STONE_BREAK = create("block.stone.break");
    public static final SoundEvent WOOD_BREAK = create("block.wood.break");
    public static final SoundEvent GRASS_BREAK = create("block.grass.break");
    public static final SoundEvent GRAVEL_BREAK = create("block.gravel.break");
    public static final SoundEvent GLASS_BREAK = create("block.glass.break");
    public static final SoundEvent METAL_BREAK = create("block.metal.break");
    public static final SoundEvent CROP_BREAK = create("block.crop.break");

    /**
     * This creates the event without registering it, while the game adds each vanilla sound to the
     * sound event registry.
     */
    private static SoundEvent create(String id) { return SoundEvent.createVariableRangeEvent(new ResourceLocation(id)); }
}
