// Stand-in for Minecraft (command registry context), not the real code.
package net.minecraft.commands;

public class CommandBuildContext {
}
