/*
 * Generates biome tag data for the goat_man mod. The constructor hands its arguments straight to
 * BiomeTagsProvider, and m_6577_ fills the goat_man:goat_man_surface_biomes tag with a reference
 * to Forge's IS_SPOOKY biome tag.
 */
package de.tormedor.goat_man.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.BiomeTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModBiomeTagsProvider extends BiomeTagsProvider {
    /**
     * Key naming the goat_man:goat_man_surface_biomes tag in the biome registry; this is the tag
     * m_6577_ fills.
     */
    public static TagKey<Biome> GOAT_MAN_SURFACE_BIOMES = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("goat_man", "goat_man_surface_biomes"));

    public ModBiomeTagsProvider(final PackOutput packOutput, final CompletableFuture<HolderLookup.Provider> lookupProvider, final String modId, @Nullable final ExistingFileHelper existingFileHelper) {
        super(packOutput, lookupProvider, modId, existingFileHelper);
    }

    @Override
    protected void m_6577_(@NotNull final HolderLookup.Provider provider) {
        // The tag's identifier is added rather than single biomes, so membership follows whatever
        // IS_SPOOKY holds when tags load.
        m_206424_(GOAT_MAN_SURFACE_BIOMES).m_176841_(Tags.Biomes.IS_SPOOKY.f_203868_());
    }
}
