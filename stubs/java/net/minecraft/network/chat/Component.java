// Stand-in for Minecraft (chat text), not the real code.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent literal(String text) { return new MutableComponent(text); }

    @Override String getString();
}
