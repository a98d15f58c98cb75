// Stand-in for Minecraft (ray cast settings), not the real code.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }

    // Only the kinds the mod asks for: collision shapes, fluids ignored.
    public enum Block { COLLIDER }

    public enum Fluid { NONE }
}
