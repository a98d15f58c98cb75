// Stand-in for Minecraft (classifies blocks for the path finder, for one mob at a time), not the real code.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.util.Mth;

/**
 * Has no start, target or neighbour methods, unlike Minecraft's evaluator; only block
 * classification is kept.
 */
public abstract class NodeEvaluator {
    protected PathNavigationRegion level;
    protected Mob mob;
    protected int entityWidth;
    protected int entityHeight;
    protected int entityDepth;
    protected boolean canPassDoors;
    protected boolean canOpenDoors;

    public void prepare(PathNavigationRegion level, Mob mob) {
        this.level = level;
        this.mob = mob;
        entityWidth = Mth.floor(mob.getBbWidth() + 1.0F);
        entityHeight = Mth.floor(mob.getBbHeight() + 1.0F);
        entityDepth = Mth.floor(mob.getBbWidth() + 1.0F);
    }

    public void done() {
        level = null;
        mob = null;
    }

    public abstract BlockPathTypes getBlockPathType(BlockGetter level, int x, int y, int z);

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }
}
