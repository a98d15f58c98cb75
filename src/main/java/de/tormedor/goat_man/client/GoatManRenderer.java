/*
 * Draws the goat man through GeckoLib's GeoEntityRenderer using a GoatManModel and an extra
 * GoatManEyesLayer. Its texture path is built from Utils.getTextureAppend(). Each draw scales the
 * pose stack by 0.1 when m_6162_ is true, otherwise by 1.3.
 */
package de.tormedor.goat_man.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GoatManRenderer extends GeoEntityRenderer<GoatManEntity> {
    public GoatManRenderer(EntityRendererProvider.Context context) {
        super(context, new GoatManModel());
        f_114477_ = 0.3f;

        //Add eyes
        addRenderLayer(new GoatManEyesLayer(this));
    }

    //Texture
    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull GoatManEntity instance) {
        // The path lives in the goat_man namespace and is the base name, then the Utils suffix,
        // then .png.
        return new ResourceLocation("goat_man", "textures/entity/goat_man_texture" + Utils.getTextureAppend() + ".png");
    }

    //Make baby smol
    @Override
    public void m_7392_(GoatManEntity entity, float entityYaw, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int packedLight) {
        // The scale call and super.m_7392_ both sit between m_85836_ and m_85849_, so the model
        // renders at 0.1 or 1.3 size.
        poseStack.m_85836_();
        if (entity.m_6162_()) {
            poseStack.m_85841_(0.1f, 0.1f, 0.1f);
        } else {
            poseStack.m_85841_(1.3f, 1.3f, 1.3f);
        }

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    @NotNull
    public ResourceLocation getTextureLocation(@NotNull GeoAnimatable animatable) {
        // This GeckoLib overload casts to GoatManEntity and reuses m_5478_, so it expects only
        // goat man instances; any other type fails the cast.
        return m_5478_((GoatManEntity) animatable);
    }
}
