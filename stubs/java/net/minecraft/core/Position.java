// Stand-in for Minecraft (position), not the real code.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
