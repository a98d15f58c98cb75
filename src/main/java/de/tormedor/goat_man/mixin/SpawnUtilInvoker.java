/*
 * Gives mod code a static route into SpawnUtil's moveToPossibleSpawnPosition through a Mixin
 * invoker.
 */
package de.tormedor.goat_man.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.SpawnUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SpawnUtil.class)
public interface SpawnUtilInvoker {
    @Invoker("moveToPossibleSpawnPosition")
    static boolean goatMan$moveToPossibleSpawnPosition(final ServerLevel level, final int searchHeight, final BlockPos.MutableBlockPos mutableBlockPos, final SpawnUtil.Strategy strategy) {
        // Never runs, because Mixin replaces this body with a call to the target method.
        throw new AssertionError();
    }
}
