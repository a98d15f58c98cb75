package de.tormedor.goat_man.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.tormedor.goat_man.entities.GoatManEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws the eyes texture over the already rendered model with the eyes render type, so the eyes
 * show regardless of the light level around the Goat Man.
 */
public class GoatManEyesLayer extends GeoRenderLayer<GoatManEntity> {
    private static final ResourceLocation EYES = new ResourceLocation("goat_man", "textures/entity/goat_man_eyes.png");

    public GoatManEyesLayer(GeoRenderer<GoatManEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, GoatManEntity animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // The same baked model is drawn a second time, only with the eyes texture and no hurt
        // overlay.
        RenderType eyesType = RenderType.eyes(EYES);

        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, eyesType, bufferSource.getBuffer(eyesType), partialTick, packedLight, OverlayTexture.NO_OVERLAY, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
