// Stand-in for Minecraft (now and then eats the grass block under the mob, turning it to dirt), not the real code.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;

/**
 * Unlike Minecraft, tall grass in the mob's own block is ignored, and mob.ate() is never called
 * after eating.
 */
public class EatBlockGoal extends Goal {
    private final Mob mob;
    private int eatAnimationTick;

    public EatBlockGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(mob.isBaby() ? 50 : 1000) != 0) return false;
        return mob.level().getBlockState(mob.blockPosition().below()).is(Blocks.GRASS_BLOCK);
    }

    @Override
    public void start() {
        eatAnimationTick = adjustedTickDelay(40);
        mob.getNavigation().stop();
    }

    @Override
    public void stop() {
        eatAnimationTick = 0;
    }

    @Override
    public boolean canContinueToUse() {
        return eatAnimationTick > 0;
    }

    @Override
    public void tick() {
        eatAnimationTick = Math.max(0, eatAnimationTick - 1);
        if (eatAnimationTick != adjustedTickDelay(4)) return;
        BlockPos below = mob.blockPosition().below();
        if (mob.level().getBlockState(below).is(Blocks.GRASS_BLOCK) && mob.level().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
            mob.level().setBlock(below, Blocks.DIRT.defaultBlockState(), 2);
        }
    }
}
