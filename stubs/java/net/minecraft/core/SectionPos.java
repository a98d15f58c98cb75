// Stand-in for Minecraft (chunk section coordinates), not the real code.
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int c) { return c >> 4; }
}
