// Stand-in for Minecraft (a mob's path following: makes paths and feeds their nodes to the move control), not the real code.
package net.minecraft.world.entity.ai.navigation;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    protected int tick;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;
    @Nullable
    private BlockPos targetPos;
    private int reachRange;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.ZERO;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = createPathFinder(Mth.floor(mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16.0));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    /**
     * Unlike Minecraft, there is no 20-tick throttle and the old path is not cleared first, so
     * while it is unfinished the cached path comes back unchanged.
     */
    public void recomputePath() {
        if (targetPos != null) path = createPath(targetPos, reachRange);
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        return createPath(Set.of(pos), 8, accuracy);
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return createPath(Set.of(entity.blockPosition()), 16, accuracy);
    }

    @Nullable
    protected Path createPath(Set<BlockPos> targets, int regionOffset, int accuracy) {
        // Unlike Minecraft, there is no canUpdatePath check here, so a path is made even while the
        // mob is airborne.
        if (targets.isEmpty() || mob.getY() < level.getMinBuildHeight()) return null;
        if (path != null && !path.isDone() && targets.contains(targetPos)) return path;
        float range = (float) mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        BlockPos from = mob.blockPosition();
        int size = (int) (range + regionOffset);
        PathNavigationRegion region = new PathNavigationRegion(level, from.offset(-size, -size, -size), from.offset(size, size, size));
        Path found = pathFinder.findPath(region, mob, targets, range, accuracy, 1.0F);
        if (found != null) {
            targetPos = found.getTarget();
            reachRange = accuracy;
        }
        return found;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        Path found = createPath(entity, 1);
        return found != null && moveTo(found, speed);
    }

    public boolean moveTo(@Nullable Path newPath, double speed) {
        if (newPath == null) {
            path = null;
            return false;
        }
        if (!newPath.sameAs(path)) path = newPath;
        if (isDone()) return false;
        speedModifier = speed;
        lastStuckCheck = tick;
        lastStuckCheckPos = mob.position();
        return true;
    }

    @Nullable
    public Path getPath() {
        return path;
    }

    // Advances past reached nodes, gives up when the mob has not moved 1.5 blocks in 100 ticks, and
    // points the move control at the next node.
    public void tick() {
        tick++;
        if (isDone()) return;
        Node next = path.getNextNode();
        double reach = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0F : 0.75F - mob.getBbWidth() / 2.0F;
        Vec3 nextPos = path.getNextEntityPos(mob);
        if (Math.abs(mob.getX() - nextPos.x) < reach && Math.abs(mob.getZ() - nextPos.z) < reach && Math.abs(mob.getY() - next.y) < 1.0) path.advance();
        if (tick - lastStuckCheck > 100) {
            // Unlike Minecraft, the stuck distance is a fixed 1.5 blocks rather than one scaled by
            // the mob's speed, and there is no per-node timeout.
            if (mob.position().distanceToSqr(lastStuckCheckPos) < 2.25) stop();
            lastStuckCheck = tick;
            lastStuckCheckPos = mob.position();
        }
        if (isDone()) return;
        nextPos = path.getNextEntityPos(mob);
        mob.getMoveControl().setWantedPosition(nextPos.x, path.getNextNode().y, nextPos.z, speedModifier);
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    protected boolean canMoveDirectly(Vec3 from, Vec3 to) {
        return false;
    }

    public boolean isStableDestination(BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isSolidRender(level, below);
    }
}
