// Stand-in for GeckoLib 4 (draws an animated entity: prints its model, texture and animation), not the real code.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        ResourceLocation modelId = model.getModelResource(entity);
        ResourceLocation texture = getTextureLocation(entity);
        ResourceLocation animationId = model.getAnimationResource(entity);
        json(modelId);
        resource(texture);
        JsonObject animations = json(animationId).getAsJsonObject("animations");
        Vec3 motion = entity.getDeltaMovement();
        boolean moving = motion.x * motion.x + motion.z * motion.z > 1.0E-6;
        List<String> playing = new ArrayList<>();
        for (AnimationController<T> controller : entity.getAnimatableInstanceCache().<T>getManagerForId(entity.getId()).getAnimationControllers()) {
            RawAnimation animation = controller.process(new AnimationState<>(entity, moving, controller));
            if (animation != null) {
                String name = animation.getAnimationStages().get(0).animationName();
                if (animations == null || !animations.has(name)) {
                    throw new IllegalStateException("Animation " + name + " not found in " + animationId);
                }
                playing.add(name);
            }
        }
        System.out.println("[render] model " + modelId + " texture " + texture + " animation " + String.join(", ", playing));
        RenderType renderType = RenderType.entityCutoutNoCull(texture);
        for (GeoRenderLayer<T> layer : renderLayers) {
            // Layers get an empty BakedGeoModel here, unlike GeckoLib, which passes the loaded
            // model.
            layer.render(poseStack, entity, new BakedGeoModel(), renderType, buffers, buffers.getBuffer(renderType), partialTick, packedLight, OverlayTexture.NO_OVERLAY);
        }
    }

    static URL resource(ResourceLocation id) {
        // Looks up assets only on the system class path and fails on a missing file, where
        // GeckoLib loads models through the resource manager.
        URL url = ClassLoader.getSystemResource("assets/" + id.getNamespace() + "/" + id.getPath());
        if (url == null) {
            throw new IllegalStateException("Missing resource " + id);
        }
        return url;
    }

    private static JsonObject json(ResourceLocation id) {
        try (Reader reader = new InputStreamReader(resource(id).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
