// Stand-in for Minecraft (the base entity: position, box, movement with block collision, fire, water, riding), not the real code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private float yRot;
    private float xRot;
    public double xo, yo, zo;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision, hurtMarked, hasImpulse;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    private float maxUpStep;
    private int remainingFireTicks;
    protected boolean wasTouchingWater;
    private boolean invulnerable, silent, invisible, noGravity;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private float moveDist;
    private float nextStep = 1.0F;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.dimensions = type.getDimensions();
        this.entityData = new SynchedEntityData(this);
        defineSynchedData();
        setPos(0.0, 0.0, 0.0);
        this.eyeHeight = getEyeHeight(Pose.STANDING, dimensions);
    }

    protected void defineSynchedData() {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        // Gives the type id's path as literal text; Minecraft shows a custom name when one is set,
        // else the translated type name.
        return Component.literal(type.toShortString());
    }

    public RandomSource getRandom() {
        return random;
    }

    // ---- position and rotation ----

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double getY(double scale) {
        return position.y + getBbHeight() * scale;
    }

    public double getEyeY() {
        return position.y + eyeHeight;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    protected float getEyeHeight(Pose pose, EntityDimensions dimensions) {
        return dimensions.height * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public Vec3 getEyePosition(float partialTick) {
        // Ignores the partial tick here; Minecraft interpolates the eye position between the
        // previous and current positions.
        return getEyePosition();
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(getX(), getY(), getZ());
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
    }

    public void moveTo(double x, double y, double z) {
        moveTo(x, y, z, getYRot(), getXRot());
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        fallDistance = 0.0F;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return 0.0F;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public Direction getDirection() {
        return Direction.fromYRot(getYRot());
    }

    protected float getViewYRot(float partialTick) {
        // Ignores the partial tick here; Minecraft interpolates between the previous and current
        // yaw when the partial tick is below 1.
        return getYRot();
    }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-getViewYRot(partialTick));
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.x - from.x;
        double dy = target.y - from.y;
        double dz = target.z - from.z;
        setXRot(Mth.wrapDegrees((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))));
        setYRot(Mth.wrapDegrees((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F));
        setYHeadRot(getYRot());
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- size ----

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return dimensions.width;
    }

    public float getBbHeight() {
        return dimensions.height;
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        eyeHeight = getEyeHeight(getPose(), dimensions);
        setPos(getX(), getY(), getZ());
    }

    public Pose getPose() {
        return pose;
    }

    public void setPose(Pose pose) {
        this.pose = pose;
        refreshDimensions();
    }

    // ---- movement ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float maxUpStep() {
        return maxUpStep;
    }

    public void setMaxUpStep(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        setDeltaMovement(deltaMovement.add(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin));
    }

    // Moves by the given amount, stopping at solid blocks (each a full cube), stepping up to maxUpStep.
    public void move(MoverType type, Vec3 movement) {
        // The MoverType argument is ignored here; Minecraft treats piston moves differently from
        // self-driven ones.
        Vec3 done = collide(bb, movement);
        boolean blockedSideways = done.x != movement.x || done.z != movement.z;
        if (maxUpStep() > 0.0F && blockedSideways && (onGround || movement.y < 0.0 && done.y != movement.y)) {
            Vec3 up = collide(bb, new Vec3(movement.x, maxUpStep(), movement.z));
            Vec3 stepped = up.add(collide(bb.move(up.x, up.y, up.z), new Vec3(0.0, -up.y + Math.min(movement.y, 0.0), 0.0)));
            if (stepped.x * stepped.x + stepped.z * stepped.z > done.x * done.x + done.z * done.z) done = stepped;
        }
        setPos(getX() + done.x, getY() + done.y, getZ() + done.z);
        horizontalCollision = done.x != movement.x || done.z != movement.z;
        verticalCollision = done.y != movement.y;
        onGround = verticalCollision && movement.y < 0.0;
        if (onGround) {
            if (fallDistance > 0.0F) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0.0F;
        } else if (done.y < 0.0) {
            fallDistance -= (float) done.y;
        }
        setDeltaMovement(done.x != movement.x ? 0.0 : deltaMovement.x, done.y != movement.y ? 0.0 : deltaMovement.y, done.z != movement.z ? 0.0 : deltaMovement.z);
        moveDist += (float) Math.sqrt(done.x * done.x + done.z * done.z) * 0.6F;
        BlockPos below = BlockPos.containing(getX(), getY() - 0.2, getZ());
        BlockState floor = level.getBlockState(below);
        if (onGround && moveDist > nextStep && !floor.isAir()) {
            nextStep = (int) moveDist + 1;
            playStepSound(below, floor);
        }
    }

    private Vec3 collide(AABB box, Vec3 m) {
        double dy = clip(box, 1, m.y);
        box = box.move(0.0, dy, 0.0);
        double dx = clip(box, 0, m.x);
        box = box.move(dx, 0.0, 0.0);
        double dz = clip(box, 2, m.z);
        return new Vec3(dx, dy, dz);
    }

    private double clip(AABB box, int axis, double d) {
        if (d == 0.0) return 0.0;
        double[] lo = {box.minX, box.minY, box.minZ};
        double[] hi = {box.maxX, box.maxY, box.maxZ};
        if (d > 0) hi[axis] += d; else lo[axis] += d;
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        for (int x = Mth.floor(lo[0]); x <= Mth.floor(hi[0]); x++) {
            for (int y = Mth.floor(lo[1]); y <= Mth.floor(hi[1]); y++) {
                for (int z = Mth.floor(lo[2]); z <= Mth.floor(hi[2]); z++) {
                    int[] p = {x, y, z};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && (p[a] + 1 <= min[a] + 1.0E-7 || p[a] >= max[a] - 1.0E-7)) overlaps = false;
                    }
                    if (!overlaps || !level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) continue;
                    if (d > 0 && p[axis] >= max[axis] - 1.0E-7) d = Math.min(d, p[axis] - max[axis]);
                    else if (d < 0 && p[axis] + 1 <= min[axis] + 1.0E-7) d = Math.max(d, p[axis] + 1 - min[axis]);
                }
            }
        }
        return d;
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public int getMaxFallDistance() {
        return 3;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        if (vehicle != null) {
            if (vehicle.isRemoved()) stopRiding();
            else setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight() * 0.75, vehicle.getZ());
        }
        wasTouchingWater = touchesWater();
        if (wasTouchingWater) {
            clearFire();
            fallDistance = 0.0F;
        }
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
        if (invulnerableTime > 0) invulnerableTime--;
        if (getY() < level.getMinBuildHeight() - 64) onBelowWorld();
    }

    protected void onBelowWorld() {
        discard();
    }

    private boolean touchesWater() {
        // Counts any block whose fluid is water, without the fluid surface height that Minecraft
        // compares against the box, and without the water current push Minecraft applies.
        AABB box = bb.inflate(-0.001);
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++)
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++)
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++)
                    if (level.getFluidState(new BlockPos(x, y, z)).is(FluidTags.WATER)) return true;
        return false;
    }

    public boolean isInWater() {
        return wasTouchingWater;
    }

    public boolean hurt(DamageSource source, float amount) {
        // Returns true whenever the entity is not invulnerable; Minecraft's base Entity.hurt marks
        // the entity hurt but returns false.
        return !isInvulnerableTo(source);
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only the out-of-world type gets past the invulnerable flag here; Minecraft checks a
        // damage type tag, also lets creative players through and makes fire-immune entities
        // ignore fire damage.
        return isRemoved() || invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD);
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean wasKilled(ServerLevel level, LivingEntity killed) {
        return true;
    }

    // ---- fire ----

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setSecondsOnFire(int seconds) {
        // Converts seconds straight to ticks; for living entities Minecraft first shortens the
        // time by their fire protection enchantment.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    // ---- flags ----

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    // ---- sounds ----

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound) {
        playSound(sound, 1.0F, 1.0F);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    // ---- removal ----

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        stopRiding();
        new ArrayList<>(passengers).forEach(Entity::stopRiding);
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    // ---- riding ----

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (!force && !canRide(vehicle)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    protected boolean canRide(Entity vehicle) {
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(),
                getName().getString(), id, level, getX(), getY(), getZ());
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
