// Stand-in for Minecraft (runs away from the nearest entity of a class), not the real code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    protected T toAvoid;
    protected final float maxDist;
    protected Path path;
    protected final Class<T> avoidClass;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    // Picks a spot 16 blocks straight away from the nearest one seen within maxDist.
    @Override
    public boolean canUse() {
        toAvoid = null;
        for (T candidate : mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist))) {
            if (candidate != mob && candidate.isAlive() && mob.hasLineOfSight(candidate)
                    && (toAvoid == null || mob.distanceToSqr(candidate) < mob.distanceToSqr(toAvoid))) toAvoid = candidate;
        }
        if (toAvoid == null) return false;
        Vec3 away = mob.position().subtract(toAvoid.position());
        away = new Vec3(away.x, 0.0, away.z);
        if (away.lengthSqr() < 1.0E-4) away = new Vec3(1.0, 0.0, 0.0);
        // The game's goal instead picks a random reachable spot up to 16 blocks away and 7 up or
        // down, and it rejects that spot unless it lies farther from the threat than the mob does.
        Vec3 spot = mob.position().add(away.normalize().scale(16.0));
        path = mob.getNavigation().createPath(spot.x, spot.y, spot.z, 0);
        return path != null;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(path, walkSpeedModifier);
    }

    @Override
    public void stop() {
        toAvoid = null;
    }

    @Override
    public void tick() {
        mob.getNavigation().setSpeedModifier(mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
    }
}
