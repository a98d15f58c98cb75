// Stand-in for Minecraft (item list), not the real code.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The items the mod names, plus a tool and an armor piece so the theft tiers can be tried.
public class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item SHIELD = reg("shield", new Item(new Item.Properties().durability(336)));
    public static final Item WHEAT = reg("wheat", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = reg("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = reg("gold_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = reg("diamond", new Item(new Item.Properties()));
    public static final Item NETHERITE_SCRAP = reg("netherite_scrap", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = reg("netherite_ingot", new Item(new Item.Properties()));
    /**
     * Built without the food and rarity properties Minecraft gives the golden apple.
     */
    public static final Item GOLDEN_APPLE = reg("golden_apple", new Item(new Item.Properties()));
    public static final Item ENCHANTED_GOLDEN_APPLE = reg("enchanted_golden_apple", new Item(new Item.Properties()) {
        @Override public boolean isFoil(ItemStack stack) { return true; }
    });
    /**
     * A plain tiered item with no attack damage or speed, where Minecraft makes a sword item.
     */
    public static final Item DIAMOND_SWORD = reg("diamond_sword", new TieredItem(Tiers.DIAMOND, new Item.Properties()));
    public static final Item IRON_CHESTPLATE = reg("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, new Item.Properties()));

    private static Item reg(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, new ResourceLocation(id), item); }
}
