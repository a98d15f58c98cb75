/*
 * Hooks the start of actuallyHurt on the targeted class so that AbductionManager can veto a hit
 * before any damage is applied.
 */
package de.tormedor.goat_man.mixin;

import de.tormedor.goat_man.util.AbductionManager;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class MixinPlayer {
	@Inject(method = "actuallyHurt", at = @At("HEAD"), cancellable = true)
	private void goatMan$onPossibleLethalHit(final class_1282 damageSource, final float amount, final CallbackInfo callback) {
		// Only instances of class_3222 reach AbductionManager. A true result cancels at HEAD, so
		// the rest of actuallyHurt is skipped and the hit does nothing.
		if ((Object) this instanceof class_3222 player && AbductionManager.onPossibleLethalHit(player, damageSource, amount)) {
			callback.cancel();
		}
	}
}
