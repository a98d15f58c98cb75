/*
 * Lets the goat man break certain blocks it is touching. Each tick it scans every position in its
 * bounding box grown by 0.2 and skips a fixed set of blocks. It destroys doors, fences, gates,
 * signs, slabs, trapdoors, glass kinds, walls and two more listed blocks, with drops set by
 * DROP_BLOCK. It plays SoundEvents.f_12601_ for signs, fences, gates, trapdoors and doors.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.AbstractGlassBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Can always start, and does its work each tick in m_8037_. Nothing happens unless BREAK_BLOCK is
 * on, f_19862_ is set and the mob-griefing game rule allows it.
 */
public class GoatManBreakBlocksGoal extends Goal {

    private final GoatManEntity goatMan;

    public GoatManBreakBlocksGoal(GoatManEntity goatMan) {
        this.goatMan = goatMan;
    }

    @Override
    public boolean m_8036_() {
        return true;
    }

    @Override
    public void m_8037_() {
        // The config check comes first, so nothing else is read while BREAK_BLOCK is off.
        if(!ServerConfig.BREAK_BLOCK.get()){
            return;
        }
        if (this.goatMan.f_19862_ && this.goatMan.m_9236_().m_46469_().m_46207_(GameRules.RULE_MOBGRIEFING)) {
            boolean brokeBlock = false;
            // Growing by 0.2 on every side reaches blocks just touching the mob. For example, x
            // from 0.3 to 0.9 becomes -0.1 to 1.1, which floors to corners -1 and 1.
            AABB searchBox = this.goatMan.m_20191_().m_82400_(0.2);

            for (BlockPos blockPos : BlockPos.m_121976_(
                    Mth.m_14107_(searchBox.f_82288_), Mth.m_14107_(searchBox.f_82289_), Mth.m_14107_(searchBox.f_82290_), Mth.m_14107_(searchBox.f_82291_), Mth.m_14107_(searchBox.f_82292_), Mth.m_14107_(searchBox.f_82293_)
            )) {
                BlockState blockState = this.goatMan.m_9236_().m_8055_(blockPos);
                Block block = blockState.m_60734_();

                // These blocks are never broken
                if (block == Blocks.f_50166_
                        || block == Blocks.f_50376_
                        || block == Blocks.f_152561_
                        || block == Blocks.f_152591_
                        || block == Blocks.f_152553_
                        || block == Blocks.f_152557_
                        || block == Blocks.f_152562_
                        || block == Blocks.f_152592_
                        || block == Blocks.f_152554_
                        || block == Blocks.f_152558_) {
                    // These are skipped before any break or sound check, even if they also match a
                    // type below.
                    continue;
                }

                if (block == Blocks.f_50185_ || block == Blocks.f_50183_ || block instanceof SignBlock || block instanceof FenceBlock ||block instanceof FenceGateBlock || block instanceof SlabBlock|| (block instanceof TrapDoorBlock) || block instanceof DoorBlock ||(block instanceof AbstractGlassBlock) || (block instanceof StainedGlassBlock) || block instanceof StainedGlassPaneBlock || block instanceof TintedGlassBlock || block instanceof WallBlock) {
                    // The m_46953_ call comes before the OR, so every matching block is broken
                    // even after brokeBlock is already true.
                    brokeBlock = this.goatMan.m_9236_().m_46953_(blockPos, ServerConfig.DROP_BLOCK.get(), this.goatMan) || brokeBlock;
                }
                // This check is separate from the break, so the sound plays for each matching
                // position whether or not m_46953_ succeeded.
                if (block instanceof SignBlock|| block instanceof FenceBlock ||block instanceof FenceGateBlock || block instanceof TrapDoorBlock|| block instanceof DoorBlock) {
                    this.goatMan.m_216990_(SoundEvents.f_12601_);
                }
                // brokeBlock is never reset inside the loop, so after the first break, m_20096_
                // runs for that position and for every later one.
                if (brokeBlock) {
                    this.goatMan.m_20096_();
                }
            }
        }
    }
}
