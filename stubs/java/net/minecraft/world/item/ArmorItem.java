// Stand-in for Minecraft (armor item), not the real code.
package net.minecraft.world.item;

// Durability is that of a chestplate (16 times the material's multiplier).
public class ArmorItem extends Item {
    private final ArmorMaterials material;

    public ArmorItem(ArmorMaterials material, Properties properties) {
        super(properties.durability(16 * material.durabilityMultiplier));
        this.material = material;
    }

    public ArmorMaterials getMaterial() { return material; }
}
