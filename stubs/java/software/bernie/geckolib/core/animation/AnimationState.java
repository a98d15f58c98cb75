// Stand-in for GeckoLib 4 (what a state handler sees this frame), not the real code.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final boolean isMoving;
    private final AnimationController<T> controller;

    /**
     * Here the controller is fixed at construction; GeckoLib takes limb swing and partial tick
     * instead.
     */
    public AnimationState(T animatable, boolean isMoving, AnimationController<T> controller) {
        this.animatable = animatable;
        this.isMoving = isMoving;
        this.controller = controller;
    }

    public T getAnimatable() {
        return animatable;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
