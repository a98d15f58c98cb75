// Stand-in for GeckoLib 4 (picks an animation each frame through its state handler), not the real code.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;

    // The name and transition length only matter for blending poses, which the stand-in does not draw.
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.stateHandler = animationHandler;
    }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    // Asks the handler for this frame's animation: null when it stops the controller.
    public RawAnimation process(AnimationState<T> state) {
        return stateHandler.handle(state) == PlayState.CONTINUE ? currentAnimation : null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
