/*
 * Picks as attack target the nearest villager-type entity or wolf within detectRange of the goat
 * man that has no living protector within safetyRadius of itself. m_8036_ gives up when the config
 * option is off or while the entity's creepStalkActive or isFleeing flag is set. It then stores
 * the chosen victim in f_26050_ for the inherited goal. m_7255_ returns the same detectRange box
 * as the search and ignores the range it is passed.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.TraderLlama;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.phys.AABB;

public class GoatManPickOffStragglerGoal extends NearestAttackableTargetGoal<LivingEntity> {
    private final GoatManEntity goatMan;
    private final double detectRange;
    private final double safetyRadius;

    public GoatManPickOffStragglerGoal(GoatManEntity mob, double detectRange, double safetyRadius) {
        super(mob, LivingEntity.class, 10, true, false, null);

        this.goatMan      = mob;
        this.detectRange  = detectRange;
        this.safetyRadius = safetyRadius;
    }

    @Override
    public boolean m_8036_() {
        if (!ServerConfig.PICK_OFF_STRAGGLERS.get()) {
            return false;
        }

        if (goatMan.creepStalkActive) {
            return false;
        }

        if (goatMan.isFleeing) {
            return false;
        }

        // The box is inflated on every axis, so entities above or below within detectRange are
        // included too.
        AABB area = goatMan.m_20191_().m_82400_(detectRange);
        List<LivingEntity> candidates = goatMan.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                e -> (e instanceof AbstractVillager || e instanceof Wolf)
                        && Utils.isValidTarget(e)
                        && isIsolated(e)
        );

        // Among isolated candidates, the one with the smallest m_20280_ to the goat man wins. If
        // there are none, nothing is targeted and false is returned.
        LivingEntity victim = candidates.stream()
                .min(Comparator.comparingDouble(goatMan::m_20280_))
                .orElse(null);

        if (victim != null) {
            this.f_26050_ = victim;
            return true;
        }

        return false;
    }

    private boolean isIsolated(LivingEntity straggler) {
        // Wolves are both prey and protectors, so two wolves within safetyRadius shield each
        // other, and a villager next to another villager is not isolated. The e != straggler check
        // stops a candidate from protecting itself.
        AABB safety = straggler.m_20191_().m_82400_(safetyRadius);
        List<LivingEntity> protectors = straggler.m_9236_().m_6443_(
                LivingEntity.class,
                safety,
                e -> e != straggler
                        && (e instanceof Villager || e instanceof WanderingTrader || e instanceof IronGolem || e instanceof Wolf || e instanceof TraderLlama)
                        && e.m_6084_()
        );

        return protectors.isEmpty();
    }

    @Override
    protected AABB m_7255_(double range) {
        return goatMan.m_20191_().m_82400_(detectRange);
    }
}
