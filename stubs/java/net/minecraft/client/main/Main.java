// Stand-in for Minecraft (the game's launcher: plays the game from lines typed on stdin), not the real code.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {
    public static void main(String[] args) throws IOException {
        Game game = Game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                game.run(line);
            } catch (RuntimeException e) {
                // A failing line is shown and the game goes on.
                System.out.println("[host] error: " + e);
                e.printStackTrace();
            }
        }
        game.stop();
    }
}
