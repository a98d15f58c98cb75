// Stand-in for GeckoLib 4 (a chain of named animations), not the real code.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        stages.add(new Stage(animationName, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    /**
     * Stages here hold no extra wait ticks, unlike GeckoLib's.
     */
    public record Stage(String animationName, Animation.LoopType loopType) {
    }
}
