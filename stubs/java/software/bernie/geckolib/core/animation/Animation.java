// Stand-in for GeckoLib 4 (animation loop types), not the real code.
package software.bernie.geckolib.core.animation;

public interface Animation {
    enum LoopType { LOOP, HOLD_ON_LAST_FRAME }
}
