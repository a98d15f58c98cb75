// Stand-in for GeckoLib 4 (whether a controller keeps playing), not the real code.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
