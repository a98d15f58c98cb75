/*
 * Moves a mob toward blocks of one configured type and, once it stands among them, destroys whole
 * clusters of that block with particles and a sound, limited by a short cooldown. The inherited
 * MoveToBlockGoal search uses m_6465_ to accept only positions whose chunk can be fetched, which
 * this mob may destroy, and which hold the target block. m_8036_ checks a server config flag and
 * the mob-griefing game rule before running the inherited countdown and search. m_8056_ and
 * m_8041_ turn the GoatManEntity destroying-crops flag on and off, and m_8037_ does the eating on
 * each call that is not cooling down.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MoveToBlockGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.phys.AABB;

public class GoatManDestroyCropsGoal extends MoveToBlockGoal {
    /** Minimum ticks between successive destruction events (1 second). */
    private static final int EAT_COOLDOWN_TICKS = 20;

    /**
     * Block type that is searched for, matched in the neighbour scan and destroyed.
     */
    private final Block blockToRemove;
    private final Mob removerMob;
    private int ticksSinceReachedGoal;
    /**
     * Calls left before m_8037_ may eat again, where zero means ready; it is only decremented
     * inside m_8037_.
     */
    private int eatCooldown = 0;

    public GoatManDestroyCropsGoal(Block pBlockToRemove, PathfinderMob pRemoverMob, double pSpeedModifier, int pSearchRange) {
        super(pRemoverMob, pSpeedModifier, 24, pSearchRange);
        this.blockToRemove = pBlockToRemove;
        // The remover is also kept as a plain Mob for the world, position and random lookups
        // below.
        this.removerMob = pRemoverMob;
    }

    @Override
    public boolean m_8036_() {
        // Both gates come before the countdown, so f_25600_ does not count down while crop
        // destruction is disabled.
        if (!ServerConfig.DESTROY_CROPS.get()) {
            return false;
        }
        if (!this.removerMob.m_9236_().m_46469_().m_46207_(GameRules.RULE_MOBGRIEFING)) {
            return false;
        } else if (this.f_25600_ > 0) {
            this.f_25600_--;
            return false;
        } else if (this.m_25626_()) {
            this.f_25600_ = m_186073_(5);
            return true;
        } else {
            this.f_25600_ = this.m_6099_(this.f_25598_);
            return false;
        }
    }

    @Override
    public void m_8041_() {
        // Clears the flag set in m_8056_, so the entity stops reporting crop destruction when the
        // goal ends.
        super.m_8041_();
        this.removerMob.f_19789_ = 0;
        if (this.removerMob instanceof GoatManEntity goatMan) {
            goatMan.setDestroyingCrops(false);
        }
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.ticksSinceReachedGoal = 3;
        if (this.removerMob instanceof GoatManEntity goatMan) {
            goatMan.setDestroyingCrops(true);
        }
    }

    public void playDestroyProgressSound() {
    }

    public void playBreakSound() {
        // Plays the eating sound at the mob's position
        Level level = this.removerMob.m_9236_();
        BlockPos blockPos = this.removerMob.m_20183_();
        level.m_5594_(null, blockPos, SoundEvents.f_144165_, SoundSource.BLOCKS, 2.0F, 1.0F);
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        Level level = this.removerMob.m_9236_();
        if (level.f_46443_) {
            return;
        }

        // After each eaten cluster, this returns for EAT_COOLDOWN_TICKS calls without scanning,
        // while the inherited behaviour above still runs.
        if (eatCooldown > 0) {
            eatCooldown--;
            return;
        }

        // Check for crop blocks touched by the slightly inflated bounding box.
        // A separate 3x3x3 neighbour scan ensures all adjacent same-type crops are eaten in one go.
        AABB box = this.removerMob.m_20191_().m_82400_(0.3);
        // A set is needed because the neighbour cubes of adjacent touched crops overlap: two
        // touched crops one block apart in x share 18 of their 27 cells, and each crop must be
        // counted once.
        Set<BlockPos> cluster = new HashSet<>();
        BlockPos.m_121886_(
            Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
            Mth.m_14107_(box.f_82291_), Mth.m_14107_(box.f_82292_), Mth.m_14107_(box.f_82293_)
        ).forEach(touched -> {
            // Only a touched position that is itself the target block starts a 3x3x3 scan, and
            // that scan includes the touched cell at offset 0,0,0.
            if (!level.m_8055_(touched).m_60713_(this.blockToRemove)) return;
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos neighbor = touched.m_7918_(x, y, z);
                        if (level.m_8055_(neighbor).m_60713_(this.blockToRemove)) {
                            cluster.add(neighbor.m_7949_());
                        }
                    }
                }
            }
        });
        if (cluster.isEmpty()) return;

        // Eat the whole cluster at once
        RandomSource random = this.removerMob.m_217043_();
        ServerLevel serverLevel = (ServerLevel) level;
        for (BlockPos cropPos : cluster) {
            serverLevel.m_8767_(
                new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(Items.f_42210_)),
                cropPos.m_123341_() + 0.5, cropPos.m_123342_() + 0.7, cropPos.m_123343_() + 0.5,
                3,
                (random.m_188501_() - 0.5) * 0.08,
                (random.m_188501_() - 0.5) * 0.08,
                (random.m_188501_() - 0.5) * 0.08,
                0.15
            );
            serverLevel.m_8767_(
                ParticleTypes.f_123759_,
                cropPos.m_123341_() + 0.5, cropPos.m_123342_() + 0.5, cropPos.m_123343_() + 0.5,
                5, random.m_188583_() * 0.02, random.m_188583_() * 0.02, random.m_188583_() * 0.02, 0.15
            );
            // Effects are spawned at each position before its block call.
            level.m_7471_(cropPos, false);
        }
        // One sound and one cooldown cover the whole cluster, whatever its size.
        playBreakSound();
        eatCooldown = EAT_COOLDOWN_TICKS;
    }

    @Override
    protected boolean m_6465_(LevelReader pLevel, BlockPos pPos) {
        ChunkAccess chunk = pLevel.m_6522_(SectionPos.m_123171_(pPos.m_123341_()), SectionPos.m_123171_(pPos.m_123343_()), ChunkStatus.f_62326_, false);
        // A null chunk rejects the position before any block state is read.
        if (chunk == null) {
            return false;
        }
        // A position counts only if the block's canEntityDestroy allows this mob and the block is
        // the target type.
        if (!chunk.m_8055_(pPos).canEntityDestroy(pLevel, pPos, this.removerMob)) {
            return false;
        }
        return chunk.m_8055_(pPos).m_60713_(this.blockToRemove);
    }
}
