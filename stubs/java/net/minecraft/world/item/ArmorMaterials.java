// Stand-in for Minecraft (armor materials), not the real code.
package net.minecraft.world.item;

public enum ArmorMaterials {
    LEATHER(5), CHAIN(15), IRON(15), GOLD(7), DIAMOND(33), NETHERITE(37);

    final int durabilityMultiplier;

    ArmorMaterials(int durabilityMultiplier) { this.durabilityMultiplier = durabilityMultiplier; }
}
