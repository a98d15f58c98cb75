/*
 * Lets the goat man leap at its current target as a Goal that passes only Goal.Flag.MOVE to
 * m_7021_. m_8036_ decides whether a leap may start; it counts down tickCooldown and records in
 * isGapJump whether the ground between the two is broken. m_8056_ reads that flag, sets one launch
 * velocity and marks a straight-up launch in isVerticalJump. While isPouncing holds, m_8037_ may
 * break blocks and hit nearby living entities on each tick, m_8045_ keeps the goal running while
 * the goat man is off the ground, and m_8041_ resets the flags. All block breaking goes through
 * tryBreak, which applies the BREAK_BLOCK and hardness limits.
 */
package de.tormedor.goat_man.entities.goals;

import de.tormedor.goat_man.config.ServerConfig;
import de.tormedor.goat_man.entities.GoatManEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/*
 * Jump methods (besides the vertical jump when the target is directly above):
 * > In case of a gap: Calculates the best jump velocity numerically to land on the island (accounting for gravity + air resistance)
 *
 * > If there's a vertical difference (dy > 2 and horizontal > 2): Uses physics to calculate the vertical impulse needed to reach the target's height,
 *   combined with a proportional horizontal component. Capped to avoid launching the goat man into orbit.
 *
 * > In all other cases: Just jumps normally in the direction of the target, with a modest upward arc
 */
public class GoatManLeapGoal extends Goal {
    /** Blocks at or above this hardness (or unbreakable ones) are not broken */
    private static final float MAX_BREAKABLE_HARDNESS = 50.0F;

    private final GoatManEntity goatMan;

    /**
     * Counts down only inside m_8036_, by one per call that reaches that check, so the wait is
     * measured in calls; m_8056_ refills it with the random cooldown, and a straight-up target
     * sets it to 60 in m_8036_.
     */
    private int tickCooldown;
    /**
     * Set when m_8056_ launches and cleared by m_8041_; m_8037_ does nothing without it, and
     * m_8045_ ends the goal without it.
     */
    private boolean isPouncing;
    /**
     * Computed by m_8036_ and read by m_8056_, so m_8056_ relies on m_8036_ having just run for
     * the same target.
     */
    private boolean isGapJump;
    /**
     * Marks a straight-up launch, for which m_8037_ pins horizontal velocity to zero and breaks
     * blocks above.
     */
    private boolean isVerticalJump;

    /**
     * Consecutive ticks a vertical jump spends with f_19863_ set and no upward speed; 200 of them
     * end the vertical mode.
     */
    private int stuckTicks = 0;

    public GoatManLeapGoal(final GoatManEntity goatMan) {
        this.goatMan = goatMan;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!ServerConfig.CAN_LEAP.get()) {
            return false;
        }

        if (goatMan.m_6060_()) {
            return false;
        }

        if (goatMan.isFleeing) {
            return false;
        }

        if (goatMan.stunnedTicks > 0) {
            return false;
        }

        // Reached only after the config, flag, flee and stun checks pass, so the countdown pauses
        // while any of those blocks the leap.
        if (tickCooldown > 0) {
            tickCooldown--;
            return false;
        }

        if (!goatMan.m_5912_()) {
            return false;
        }

        if (!goatMan.m_20096_()) {
            return false;
        }

        LivingEntity target = goatMan.m_5448_();
        if (target == null) {
            return false;
        }

        // Non-player targets are leapt at only when LEAP_ON_MOBS is on, and players only while
        // currentRoll is CHASE.
        if (!ServerConfig.LEAP_ON_MOBS.get() && !(target instanceof Player)) {
            return false;
        }

        if (target instanceof Player && goatMan.currentRoll != Roll.CHASE) {
            return false;
        }

        double dist = goatMan.m_20270_(target);
        boolean inRange = dist <= ServerConfig.LEAP_RANGE.get() && dist >= ServerConfig.LEAP_MIN_RANGE.get();

        // Stored for m_8056_, which picks the gap-jump branch from it.
        isGapJump = hasGapBetween(target);

        double dy = target.m_20186_() - goatMan.m_20186_();
        // Example: a target 0.5 blocks higher with solid ground between counts as the same level
        // and is never leapt at, while the same target across a gap is.
        boolean sameLevel = (Math.abs(dy) < 1.0 && !isGapJump);

        if (sameLevel) {
            return false;
        }

        double dx = target.m_20185_() - goatMan.m_20185_();
        double dz = target.m_20189_() - goatMan.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);

        // Checked before the range test, so a target three or more blocks overhead starts a jump
        // regardless of LEAP_RANGE and LEAP_MIN_RANGE.
        if (isDirectlyAbove(target, horizontalDist, dy)) {
            tickCooldown = 60;

            return true;
        }

        // Gap jumps skip the LEAP_RANGE window here, though hasGapBetween itself only reports gaps
        // between 2 blocks and twice LEAP_RANGE.
        return inRange || isGapJump;
    }

    @Override
    public boolean m_8045_() {
        // Fleeing, stun and the m_20069_ flag each end the leap at once and clear the entity's
        // pouncing state.
        if (goatMan.isFleeing) {
            goatMan.setPouncing(false);
            return false;
        }

        if (goatMan.stunnedTicks > 0) {
            goatMan.setPouncing(false);
            return false;
        }

        if (goatMan.m_20069_()) {
            goatMan.setPouncing(false);
            return false;
        }

        // m_8036_ needs m_20096_ to be true to start, while continuing needs it false, so the goal
        // lasts while that flag stays cleared after launch.
        return isPouncing && !goatMan.m_20096_();
    }

    @Override
    public void m_8056_() {
        LivingEntity target = goatMan.m_5448_();
        if (target == null) {
            return;
        }

        double dx = target.m_20185_() - goatMan.m_20185_();
        double dy = target.m_20186_() - goatMan.m_20186_();
        double dz = target.m_20189_() - goatMan.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        int minTicks = ServerConfig.LEAP_COOLDOWN_MIN.get() * 20;
        int maxTicks = ServerConfig.LEAP_COOLDOWN_MAX.get() * 20;
        // Cooldown is the minimum in seconds × 20 plus a random offset bounded by the span plus
        // one; Math.max keeps that bound at 1 or more when the maximum is below the minimum.
        // Example: min 2 and max 5 give 40 ticks plus a draw with bound 61.
        int baseCooldown = minTicks + goatMan.m_217043_().m_188503_(Math.max(1, maxTicks - minTicks + 1));

        double vx;
        double vy;
        double vz;

        // Recomputes the overhead test rather than reusing the result from m_8036_; this branch
        // sets no cooldown of its own.
        if (isDirectlyAbove(target, horizontalDist, dy)) {
            goatMan.m_21573_().m_26573_();

            vx = 0;
            // Example: LEAP_SPEED 2 gives 0.84, while 5 gives 2.1, which is capped to 1.8.
            vy = Math.min(0.42 * ServerConfig.LEAP_SPEED.get(), 1.8);
            vz = 0;

            isVerticalJump = true;
        } else if (isGapJump && horizontalDist > 0.001) {
            // Kept if no candidate ever comes down to dy after covering 80% of the distance.
            double bestVY = 0.2;
            double bestError = Double.MAX_VALUE;

            tickCooldown = baseCooldown;

            // Tries launch speeds upward from 0.2 to 1.2 in 0.01 steps. For each, the horizontal
            // speed is the distance over the estimated air time but never below 0.4 × LEAP_SPEED,
            // and the arc is simulated with 0.08 gravity, 0.98 vertical and 0.91 horizontal drag
            // for up to 80 ticks.
            for (double testVY = 0.2; testVY <= 1.2; testVY += 0.01) {
                double hSpeed = Math.max(horizontalDist / estimateTimeInAir(testVY), ServerConfig.LEAP_SPEED.get() * 0.4);

                double simX = 0, simY = 0, simVY = testVY, simVH = hSpeed;

                for (int tick = 0; tick < 80; tick++) {
                    simVY = (simVY - 0.08) * 0.98;
                    simVH *= 0.91;
                    simX += simVH;
                    simY += simVY;

                    // The first tick that is at or below the target height and at least 80% of the
                    // way across scores the candidate by its summed horizontal and vertical miss;
                    // later ticks are not tried.
                    if (simY <= dy && simX >= horizontalDist * 0.8) {
                        double error = Math.abs(simX - horizontalDist) + Math.abs(simY - dy);
                        if (error < bestError) {
                            bestError = error;
                            bestVY = testVY;
                        }

                        break;
                    }
                }
            }

            // Example: distance 6 with bestVY 0.42 gives 10 air ticks, so 0.6 blocks per tick,
            // unless 0.4 × LEAP_SPEED is larger.
            double hSpeed = Math.max(horizontalDist / estimateTimeInAir(bestVY), ServerConfig.LEAP_SPEED.get() * 0.4);
            vx = (dx / horizontalDist) * hSpeed;
            vy = bestVY;
            vz = (dz / horizontalDist) * hSpeed;
        } else if (dy > 2.0 && horizontalDist > 2.0) {
            double speed = ServerConfig.LEAP_SPEED.get();
            double gravity = 0.08;
            // Aims at least one block above the target, or 35% of the distance if higher. Example:
            // dy 4 and distance 5 give height 5 and sqrt(0.8) ≈ 0.89, which is then capped at 0.8
            // × LEAP_SPEED.
            double heightNeeded = Math.max(dy + 1.0, horizontalDist * 0.35);
            double verticalImpulse = Math.min(Math.sqrt(2 * gravity * heightNeeded), speed * 0.8);
            // Horizontal speed is a fixed 0.7 × LEAP_SPEED along the unit direction to the target,
            // whatever the distance.
            vx = (dx / horizontalDist) * speed * 0.7;
            vy = verticalImpulse;
            vz = (dz / horizontalDist) * speed * 0.7;

            tickCooldown = baseCooldown;
        } else {
            // Uses the flat direction only, so the hop is LEAP_SPEED horizontally with a small
            // fixed 0.15 lift, whatever dy is.
            Vec3 dir = new Vec3(dx, 0, dz).m_82541_();
            double speed = ServerConfig.LEAP_SPEED.get();
            vx = dir.f_82479_ * speed;
            vy = 0.15;
            vz = dir.f_82481_ * speed;

            tickCooldown = baseCooldown;
        }

        // Within this goal the velocity is set only here, and afterwards only the vertical-jump
        // handling in m_8037_ changes it.
        goatMan.m_20334_(vx, vy, vz);
        goatMan.f_19812_ = true;
        isPouncing = true;
        goatMan.setPouncing(true);
        goatMan.playLeapSound();
    }

    /**
     * Simulates the flight from the launch speed with 0.08 gravity and 0.98 drag per tick. It
     * stops once the body is below the start height while descending, more than 3 blocks below, or
     * after 80 ticks, and never returns less than 1, so callers can divide by it. Example: 0.42
     * peaks near 0.83 after five ticks and drops below zero on tick 10, returning 10.
     */
    private int estimateTimeInAir(final double initialVY) {
        double vy = initialVY;
        int ticks = 0;
        double y = 0;

        while (y >= -3.0 && ticks < 80) {
            vy = (vy - 0.08) * 0.98;
            y += vy;
            ticks++;

            if (y < 0 && vy < 0) {
                break;
            }
        }

        return Math.max(ticks, 1);
    }

    @Override
    public void m_8037_() {
        if (!isPouncing) {
            return;
        }

        // On a vertical jump, horizontal velocity is zeroed on each tick so the goat man rises
        // straight up. While still rising it breaks a square of radius LEAP_BREAK_RADIUS from feet
        // level up to three blocks above; radius 1, for example, covers 3×3 columns of 4 blocks.
        if (isVerticalJump) {
            Vec3 vel = goatMan.m_20184_();
            goatMan.m_20334_(0, vel.f_82480_, 0);

            if (vel.f_82480_ > 0) {
                BlockPos center = goatMan.m_20183_();
                int breakRadius = ServerConfig.LEAP_BREAK_RADIUS.get();

                for (int bx = -breakRadius; bx <= breakRadius; bx++) {
                    for (int bz = -breakRadius; bz <= breakRadius; bz++) {
                        for (int by = 0; by <= 3; by++) {
                            tryBreak(center.m_7918_(bx, by, bz));
                        }
                    }
                }
            }

            // 200 consecutive ticks with f_19863_ set and no upward speed count as stuck: the two
            // layers above are broken, the vertical mode ends and the pouncing state is cleared.
            // Any other tick resets the count.
            if (goatMan.f_19863_ && goatMan.m_20184_().f_82480_ <= 0) {
                stuckTicks++;

                if (stuckTicks >= 200) {
                    BlockPos center = goatMan.m_20183_();
                    int breakRadius = ServerConfig.LEAP_BREAK_RADIUS.get();

                    for (int bx = -breakRadius; bx <= breakRadius; bx++) {
                        for (int bz = -breakRadius; bz <= breakRadius; bz++) {
                            tryBreak(center.m_7918_(bx, 1, bz));
                            tryBreak(center.m_7918_(bx, 2, bz));
                        }
                    }

                    isVerticalJump = false;
                    goatMan.setPouncing(false);
                    stuckTicks = 0;
                }
            } else {
                stuckTicks = 0;
            }
        }

        // Runs on every tick that f_19862_ is set, for all kinds of leap.
        if (goatMan.f_19862_) {
            breakCollidedBlocks();
        }

        // Every living entity other than the goat man within the bounding box grown by
        // LEAP_DAMAGE_RADIUS gets the attack, shield and effect calls, and this repeats on each
        // tick the leap lasts.
        if (ServerConfig.LEAP_DAMAGE_RADIUS.get() > 0) {
            double radius = ServerConfig.LEAP_DAMAGE_RADIUS.get();
            goatMan.m_9236_().m_6443_(LivingEntity.class, goatMan.m_20191_().m_82400_(radius), (entity) -> entity != goatMan && entity.m_6084_()
            ).forEach((entity) -> {
                goatMan.m_7327_(entity);
                goatMan.tryDisableShieldLeap(entity);
                goatMan.applyLeapEffects(entity);
            });
        }
    }

    @Override
    public void m_8041_() {
        // Resets the jump flags before the final landing break and then clears pouncing; the
        // landing break runs only when f_19863_ is set.
        isGapJump = false;
        isVerticalJump = false;
        stuckTicks = 0;

        if (goatMan.f_19863_) {
            breakCollidedBlocks();
        }

        isPouncing = false;
        goatMan.setPouncing(false);
    }

    /**
     * True only for a target at least 3 blocks higher and within 2 blocks horizontally, standing
     * on a block that passes m_280296_, and with either no path to it or a path whose m_77398_
     * value is at most 1.
     */
    private boolean isDirectlyAbove(final LivingEntity target, final double horizontalDist, final double dy) {
        if (dy < 3 || horizontalDist > 2) {
            return false;
        }

        BlockPos targetFeet = target.m_20183_().m_7495_();
        if (!goatMan.m_9236_().m_8055_(targetFeet).m_280296_()) {
            return false;
        }

        Path path = goatMan.m_21573_().m_6570_(target, 0);
        return path == null || path.m_77398_() <= 1;
    }

    private boolean hasGapBetween(final LivingEntity target) {
        double dx = target.m_20185_() - goatMan.m_20185_();
        double dz = target.m_20189_() - goatMan.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);

        // Distances under 2 blocks or beyond twice LEAP_RANGE never count as gaps.
        if (dist > ServerConfig.LEAP_RANGE.get() * 2 || dist < 2.0) {
            return false;
        }

        // Samples one point per whole block of distance along the straight line, at the goat man's
        // own floor level. Example: distance 5.7 gives steps 5 and checks at 1/5, 2/5, 3/5 and 4/5
        // of the way; the start and end points are not checked.
        int steps = (int) dist;

        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos checkPos = new BlockPos((int) Math.floor(goatMan.m_20185_() + dx * t), (int) Math.floor(goatMan.m_20186_()) - 1, (int) Math.floor(goatMan.m_20189_() + dz * t));
            // The same m_60795_ check that tryBreak uses to skip a position marks a gap here.
            if (goatMan.m_9236_().m_8055_(checkPos).m_60795_()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Breaks a square of radius LEAP_BREAK_RADIUS from feet level up to two blocks above; it is
     * used on side collisions during the leap and when the goal stops.
     */
    private void breakCollidedBlocks() {
        if (!ServerConfig.BREAK_BLOCK.get()) {
            return;
        }

        BlockPos center = goatMan.m_20183_();
        int radius = ServerConfig.LEAP_BREAK_RADIUS.get();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    tryBreak(center.m_7918_(dx, dy, dz));
                }
            }
        }
    }

    /**
     * Checks BREAK_BLOCK itself, so the vertical-jump breaking in m_8037_, which calls it
     * directly, is gated too. Blocks with negative hardness and anything at 50 or above are left
     * alone.
     */
    private void tryBreak(final BlockPos pos) {
        BlockState state = goatMan.m_9236_().m_8055_(pos);
        if (state.m_60795_() || !ServerConfig.BREAK_BLOCK.get()) {
            return;
        }

        float hardness = state.m_60800_(goatMan.m_9236_(), pos);
        if (hardness < 0 || hardness >= MAX_BREAKABLE_HARDNESS) {
            return;
        }

        // Wood-like blocks get one sound and all others another before the block is removed, with
        // drops controlled by DROP_BLOCK.
        if (isWoodType(state)) {
            goatMan.m_9236_().m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), SoundEvents.f_12601_, SoundSource.HOSTILE, 1.0F, 1.0F);
        } else {
            goatMan.m_9236_().m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), SoundEvents.f_12599_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }

        goatMan.m_9236_().m_46953_(pos, ServerConfig.DROP_BLOCK.get(), goatMan);
    }

    /**
     * Wood-like means a door, fence, fence gate, trapdoor or sign block by class, or membership in
     * any of five block tags.
     */
    private boolean isWoodType(final BlockState state) {
        Block block = state.m_60734_();

        return block instanceof DoorBlock || block instanceof FenceBlock || block instanceof FenceGateBlock || block instanceof TrapDoorBlock || block instanceof SignBlock || state.m_204336_(BlockTags.f_13090_) || state.m_204336_(BlockTags.f_13098_) || state.m_204336_(BlockTags.f_13095_) || state.m_204336_(BlockTags.f_13102_) || state.m_204336_(BlockTags.f_13106_);
    }
}
