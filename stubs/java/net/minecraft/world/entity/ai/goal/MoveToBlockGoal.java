// Stand-in for Minecraft (searches the nearest valid block around the mob and walks onto it), not the real code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LevelReader;

public abstract class MoveToBlockGoal extends Goal {
    protected final PathfinderMob mob;
    public final double speedModifier;
    protected int nextStartTick;
    protected int tryTicks;
    private int maxStayTicks;
    protected BlockPos blockPos = BlockPos.ZERO;
    private boolean reachedTarget;
    private final int searchRange;
    private final int verticalSearchRange;
    protected int verticalSearchStart;

    public MoveToBlockGoal(PathfinderMob mob, double speedModifier, int searchRange, int verticalSearchRange) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.searchRange = searchRange;
        this.verticalSearchRange = verticalSearchRange;
        setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (nextStartTick > 0) {
            nextStartTick--;
            return false;
        }
        nextStartTick = nextStartTick(mob);
        return findNearestBlock();
    }

    protected int nextStartTick(PathfinderMob mob) {
        return reducedTickDelay(200 + mob.getRandom().nextInt(200));
    }

    @Override
    public boolean canContinueToUse() {
        return tryTicks >= -maxStayTicks && tryTicks <= 1200 && isValidTarget(mob.level(), blockPos);
    }

    @Override
    public void start() {
        moveMobToBlock();
        tryTicks = 0;
        maxStayTicks = mob.getRandom().nextInt(mob.getRandom().nextInt(1200) + 1200) + 1200;
    }

    protected void moveMobToBlock() {
        mob.getNavigation().moveTo(blockPos.getX() + 0.5, blockPos.getY() + 1, blockPos.getZ() + 0.5, speedModifier);
    }

    public double acceptedDistance() {
        return 1.0;
    }

    protected BlockPos getMoveToTarget() {
        return blockPos.above();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        BlockPos target = getMoveToTarget();
        if (!target.closerToCenterThan(mob.position(), acceptedDistance())) {
            reachedTarget = false;
            tryTicks++;
            if (tryTicks % 40 == 0) mob.getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speedModifier);
        } else {
            reachedTarget = true;
            tryTicks--;
        }
    }

    // Nearest first: layer by layer around the mob's feet, rings growing outward.
    protected boolean findNearestBlock() {
        BlockPos origin = mob.blockPosition();
        // Unlike Minecraft, candidates are not checked against the mob's home restriction, so any
        // valid block in range can be chosen.
        for (int k = verticalSearchStart; k <= verticalSearchRange; k = k > 0 ? -k : 1 - k) {
            for (int r = 0; r < searchRange; r++) {
                for (int i = 0; i <= r; i = i > 0 ? -i : 1 - i) {
                    for (int j = i < r && i > -r ? r : 0; j <= r; j = j > 0 ? -j : 1 - j) {
                        BlockPos pos = origin.offset(i, k - 1, j);
                        if (isValidTarget(mob.level(), pos)) {
                            blockPos = pos;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    protected abstract boolean isValidTarget(LevelReader level, BlockPos pos);
}
