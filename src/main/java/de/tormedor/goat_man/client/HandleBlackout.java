package de.tormedor.goat_man.client;

import de.tormedor.goat_man.network.BlackoutPacket;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Client-side blackout state, held in a static countdown. handle() starts it on a packet,
 * clientTick() counts it down and render() draws it over the whole HUD. The black is opaque until
 * the last FADE_TICKS ticks, over which it fades out.
 */
public class HandleBlackout {

    /** Ticks over which the black fades out at the end of a blackout (1 second at 20 TPS). */
    private static final int FADE_TICKS = 20;

    /** Client ticks left in the running blackout; 0 when none runs. */
    private static int remainingTicks = 0;

    /**
     * A new blackout replaces the running one, so the screen stays black for the new packet's
     * full duration.
     */
    public static void handle(BlackoutPacket packet) {
        remainingTicks = Math.max(0, packet.ticks);
    }

    public static void clientTick() {
        if (remainingTicks > 0) {
            remainingTicks--;
        }
    }

    public static void render(GuiGraphics graphics, float partialTick) {
        if (remainingTicks <= 0) {
            return;
        }

        // Time left including the part of the current tick already rendered, so the fade runs
        // smoothly between ticks.
        float left = remainingTicks - partialTick;
        float alpha = left >= FADE_TICKS ? 1.0F : Math.max(0.0F, left / FADE_TICKS);
        int alphaByte = (int) (alpha * 255.0F);

        if (alphaByte <= 0) {
            return;
        }

        // ARGB: the alpha byte over pure black.
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), alphaByte << 24);
    }
}
