// Stand-in for Minecraft (tool item), not the real code.
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tiers tier;

    public TieredItem(Tiers tier, Properties properties) {
        super(properties.durability(tier.uses));
        this.tier = tier;
    }

    public Tiers getTier() { return tier; }
}
