// Stand-in for Minecraft (chat colours), not the real code.
package net.minecraft;

public enum ChatFormatting {
    GRAY, GREEN
}
