// Stand-in for Minecraft (mobs: goal and target selectors, navigation, move/look/jump controls, target), not the real code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    @Nullable
    private LivingEntity target;
    private boolean aggressive;
    private boolean noAi;
    public int ambientSoundTime;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        if (level != null && !level.isClientSide) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    @Nullable
    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.target = target;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && target != this;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public float getPathfindingMalus(BlockPathTypes type) {
        return pathfindingMalus.getOrDefault(type, type.getMalus());
    }

    public void setPathfindingMalus(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        setZza(speed);
    }

    public int getMaxHeadXRot() {
        return 40;
    }

    public int getHeadRotSpeed() {
        return 10;
    }

    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                        @Nullable SpawnGroupData spawnData, @Nullable CompoundTag tag) {
        // Returns spawnData unchanged; the game's Mob also adds a random follow-range spawn bonus
        // here and rolls whether the mob is left-handed.
        return spawnData;
    }

    // The game's spawn/death poof, sent to the players as particles.
    public void spawnAnim() {
        if (level() instanceof ServerLevel serverLevel) serverLevel.sendParticles(ParticleTypes.POOF, getX(), getY(), getZ(), 20, getBbWidth(), getBbHeight(), getBbWidth(), 0.02);
    }

    public boolean doHurtTarget(Entity target) {
        // Only the two attribute values are used; the game's Mob also adds enchantment damage and
        // knockback, sets fire aspect burning, may disable a player's shield and records the last
        // hurt mob.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
        boolean hit = target.hurt(damageSources().mobAttack(this), damage);
        if (hit) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(getYRot());
                living.knockback(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
                setDeltaMovement(getDeltaMovement().multiply(0.6, 1.0, 0.6));
            }
        }
        return hit;
    }

    // ---- sounds ----

    @Nullable
    protected SoundEvent getAmbientSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            playAmbientSound();
        }
    }

    // ---- AI ----

    @Override
    protected boolean isEffectiveAi() {
        return super.isEffectiveAi() && !noAi;
    }

    @Override
    public void tick() {
        super.tick();
        // Snaps the body to the yaw each tick, whereas the game's Mob turns the body gradually
        // through a body rotation control.
        yBodyRot = getYRot();
    }

    // Goals run in full every other tick; in between only those that ask to be ticked every tick.
    @Override
    protected void serverAiStep() {
        // The parity comes from the mob's own tickCount; the game's Mob staggers mobs by server
        // tick count plus entity id and also ticks sensing and calls customServerAiStep.
        if (tickCount % 2 != 0 && tickCount > 1) {
            targetSelector.tickRunningGoals(false);
            goalSelector.tickRunningGoals(false);
        } else {
            targetSelector.tick();
            goalSelector.tick();
        }
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
}
