// Stand-in for Minecraft (local difficulty), not the real code.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) { this.base = base; }

    public Difficulty getDifficulty() { return base; }
}
