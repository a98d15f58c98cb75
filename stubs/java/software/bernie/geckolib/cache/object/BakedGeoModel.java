// Stand-in for GeckoLib 4 (a loaded model; the stand-in keeps no geometry), not the real code.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
