// Stand-in for Brigadier (a message text), not the real code.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
