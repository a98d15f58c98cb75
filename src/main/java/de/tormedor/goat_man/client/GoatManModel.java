package de.tormedor.goat_man.client;

import de.tormedor.goat_man.entities.GoatManEntity;
import de.tormedor.goat_man.util.Utils;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model, texture and animation files of GoatManEntity. The texture follows the same rule
 * as GoatManRenderer, so the Utils.getTextureAppend() suffix picks the same file in both.
 */
public class GoatManModel extends GeoModel<GoatManEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("goat_man", "geo/goat_man.geo.json");
    private static final ResourceLocation ANIMATION = new ResourceLocation("goat_man", "animations/goat_man.animation.json");

    @Override
    public ResourceLocation getModelResource(GoatManEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(GoatManEntity animatable) {
        return new ResourceLocation("goat_man", "textures/entity/goat_man_texture" + Utils.getTextureAppend() + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(GoatManEntity animatable) {
        return ANIMATION;
    }
}
