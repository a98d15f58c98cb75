// Stand-in for Minecraft (HUD drawing: prints what is drawn), not the real code.
package net.minecraft.client.gui;

public class GuiGraphics {
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("[draw] fill %d %d %d %d color #%08x%n", x1, y1, x2, y2, color);
    }
}
