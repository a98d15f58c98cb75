// Stand-in for Minecraft (item type), not the real code.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    final int maxStackSize;
    final int maxDamage;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
    }

    /**
     * Always false here, while the game's item also shows the glint on enchanted stacks.
     */
    public boolean isFoil(ItemStack stack) { return false; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;

        public Properties durability(int damage) { maxDamage = damage; return this; }
    }
}
