// Stand-in for Minecraft (lit TNT: falls, counts its fuse down, explodes), not the real code.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.jetbrains.annotations.Nullable;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft, the owner is ignored and there is no small random initial hop.
     */
    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.TNT, level);
        moveTo(x, y, z);
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }

    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        // Unlike Minecraft, landing does not damp or bounce the motion.
        setDeltaMovement(getDeltaMovement().scale(0.98));
        if (--fuse <= 0) {
            discard();
            if (!level().isClientSide) explode();
        }
    }

    // A plain power-4 blast: blocks within 3 blocks (bedrock stays) go, living entities within 8 take up to 29 damage.
    private void explode() {
        // Minecraft runs the level's explosion instead, with ray-cast damage, drops and knockback.
        System.out.printf("[explosion] at %.1f %.1f %.1f%n", getX(), getY(), getZ());
        BlockPos center = blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(center.getX() - 3, center.getY() - 3, center.getZ() - 3, center.getX() + 3, center.getY() + 3, center.getZ() + 3)) {
            int dx = pos.getX() - center.getX(), dy = pos.getY() - center.getY(), dz = pos.getZ() - center.getZ();
            if (dx * dx + dy * dy + dz * dz <= 9 && !level().getBlockState(pos).is(Blocks.BEDROCK)) level().removeBlock(pos, false);
        }
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(8.0))) {
            double closeness = 1.0 - Math.sqrt(living.distanceToSqr(this)) / 8.0;
            if (closeness > 0) living.hurt(damageSources().explosion(this, null), (float) ((closeness * closeness + closeness) / 2.0 * 7.0 * 8.0 + 1.0));
        }
    }
}
