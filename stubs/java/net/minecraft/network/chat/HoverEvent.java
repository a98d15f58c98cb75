// Stand-in for Minecraft (chat hover text), not the real code.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
