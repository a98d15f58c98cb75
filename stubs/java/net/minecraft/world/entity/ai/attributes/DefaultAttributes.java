// Stand-in for Minecraft (the attribute table per entity type, which Fabric's registry fills), not the real code.
package net.minecraft.world.entity.ai.attributes;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    // Types without a registered entry get the plain mob attributes; goats and players keep their vanilla values.
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = FabricDefaultAttributeRegistry.SUPPLIERS.get(type);
        if (supplier != null) return supplier;
        if (type == EntityType.PLAYER) return Player.createAttributes().build();
        AttributeSupplier.Builder builder = Mob.createMobAttributes().add(Attributes.ATTACK_DAMAGE);
        if (type == EntityType.GOAT) builder.add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.2);
        return builder.build();
    }
}
