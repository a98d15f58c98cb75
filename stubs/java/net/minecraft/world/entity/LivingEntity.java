// Stand-in for Minecraft (living entities: health, damage, death, effects, equipment, walking physics), not the real code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    private float lastHurt;
    private float speed;
    public float xxa, zza;
    public float yBodyRot, yHeadRot;
    protected boolean jumping;
    private int noJumpDelay;
    private int airSupply = 300;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private ItemStack useItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = DefaultAttributes.getSupplier(type).createInstances();
        this.health = getMaxHealth();
        setMaxUpStep(0.6F);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Minecraft's living attributes also include armor toughness, which this stub leaves out.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR);
    }

    // ---- attributes and health ----

    @Nullable
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    // An attribute the type lacks reads as its default value.
    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.getDefaultValue() : instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isBaby() {
        return false;
    }

    // ---- damage and death ----

    // Fabric's contract: ALLOW_DAMAGE may cancel the hit, ALLOW_DEATH may cancel the death (health goes back to 1).
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        // Unlike Minecraft's hurt, a raised shield does not block the hit here, and the attacker
        // causes no knockback.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
        }
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        if (isDeadOrDying()) {
            // No totem of undying is checked before this death, unlike Minecraft.
            if (!ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)) {
                if (getHealth() <= 0.0F) setHealth(1.0F);
                return false;
            }
            SoundEvent sound = getDeathSound();
            if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
            die(source);
        } else {
            playHurtSound(source);
        }
        return true;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        // Subtracts the raw amount; Minecraft's actuallyHurt first reduces it by armor, resistance
        // effects and enchantments and drains absorption hearts.
        if (!isInvulnerableTo(source)) setHealth(getHealth() - amount);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        dead = true;
        Entity killer = source.getEntity();
        if (killer != null && level() instanceof net.minecraft.server.level.ServerLevel serverLevel) killer.wasKilled(serverLevel, this);
        // Minecraft's die also drops loot and experience; here it only marks the entity dead,
        // informs the killer and sets the pose.
        setPose(Pose.DYING);
    }

    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // Minecraft also subtracts the jump boost level from the distance before this ceiling;
        // this stub does not.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) return;
        hasImpulse = true;
        Vec3 v = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(v.x / 2.0 - push.x, onGround() ? Math.min(0.4, v.y / 2.0 + strength) : v.y, v.z / 2.0 - push.z);
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        // Minecraft merges a new instance into an existing one, so an equal amplifier keeps the
        // longer duration; here it replaces the old one unless the old amplifier is higher.
        if (old != null && old.getAmplifier() > effect.getAmplifier()) return false;
        activeEffects.put(effect.getEffect(), effect);
        if (effect.getEffect() == MobEffects.INVISIBILITY) setInvisible(true);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(MobEffect effect) {
        boolean removed = activeEffects.remove(effect) != null;
        if (effect == MobEffects.INVISIBILITY) setInvisible(false);
        return removed;
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
    }

    public boolean isBlocking() {
        // Minecraft counts a shield as blocking only after about five ticks of use; this stub
        // counts it at once.
        return isUsingItem() && useItem.is(Items.SHIELD);
    }

    // ---- sounds ----

    @Nullable
    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    @Nullable
    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F;
    }

    protected void playHurtSound(DamageSource source) {
        SoundEvent sound = getHurtSound(source);
        if (sound != null) playSound(sound, getSoundVolume(), getVoicePitch());
    }

    // ---- sight ----

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        Vec3 from = new Vec3(getX(), getEyeY(), getZ());
        Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
        if (to.distanceTo(from) > 128.0) return false;
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- rotation and walking ----

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    protected float getViewYRot(float partialTick) {
        return yHeadRot;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setXxa(float xxa) {
        this.xxa = xxa;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public boolean onClimbable() {
        return false;
    }

    protected void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        // Fixed at 0.42 here; Minecraft scales it by the block's jump factor, adds jump boost and
        // gives sprinting jumps a forward push.
        setDeltaMovement(v.x, 0.42, v.z);
        hasImpulse = true;
    }

    // ---- ticking ----

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive()) {
            BlockPos eyes = BlockPos.containing(getX(), getEyeY(), getZ());
            if (level().getBlockState(eyes).blocksMotion()) hurt(damageSources().inWall(), 1.0F);
            if (level().getFluidState(eyes).is(FluidTags.WATER)) {
                if (--airSupply == -20) {
                    airSupply = 0;
                    hurt(damageSources().drown(), 2.0F);
                }
            } else {
                airSupply = Math.min(airSupply + 4, 300);
            }
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) setLastHurtByMob(null);
        activeEffects.values().removeIf(effect -> {
            boolean over = !effect.tick();
            if (over && effect.getEffect() == MobEffects.INVISIBILITY) setInvisible(false);
            return over;
        });
        if (hurtTime > 0) hurtTime--;
        if (isDeadOrDying()) tickDeath();
    }

    @Override
    public void tick() {
        super.tick();
        if (!isRemoved()) aiStep();
    }

    protected boolean isEffectiveAi() {
        return !level().isClientSide;
    }

    public void aiStep() {
        if (noJumpDelay > 0) noJumpDelay--;
        if (isDeadOrDying()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        if (jumping && onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        if (isEffectiveAi() && !isPassenger()) travel(new Vec3(xxa, 0.0, zza));
    }

    protected void serverAiStep() {
    }

    // Walking as in the game: ground friction 0.6 of the block, air drag, gravity 0.08, water drag 0.8.
    public void travel(Vec3 input) {
        // Slow falling, which lowers gravity to 0.01 in Minecraft, and levitation are not applied
        // here.
        double gravity = isNoGravity() ? 0.0 : 0.08;
        if (isInWater()) {
            moveRelative(0.02F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            setDeltaMovement(v.x, v.y - gravity / 16.0, v.z);
            return;
        }
        // Uses 0.6 × 0.91 = 0.546 on every floor; Minecraft reads each block's own friction, so
        // ice, at 0.98, would slide much further.
        float friction = onGround() ? 0.546F : 0.91F;
        moveRelative(onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F, input);
        if (onClimbable()) setDeltaMovement(getDeltaMovement().x, Math.max(getDeltaMovement().y, -0.15), getDeltaMovement().z);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        if (horizontalCollision && onClimbable()) v = new Vec3(v.x, 0.2, v.z);
        setDeltaMovement(v.x * friction, (v.y - gravity) * 0.98, v.z * friction);
    }
}
