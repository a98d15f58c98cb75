// Stand-in for Minecraft (the trader llama, a plain animal here), not the real code.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TraderLlama extends Animal {
    public TraderLlama(EntityType<? extends TraderLlama> type, Level level) {
        super(type, level);
    }
}
