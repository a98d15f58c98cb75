/*
 * Checks per-entity data through the PersistentDataHolder view of an entity: none exists until
 * Utils.getPersistentData first asks, later calls return that same tag, another entity gets its
 * own, and a tag set with setPersistentData comes back as the very same object.
 */
package de.tormedor.goat_man;

import static org.junit.jupiter.api.Assertions.*;

import de.tormedor.goat_man.util.PersistentDataHolder;
import de.tormedor.goat_man.util.Utils;
import net.minecraft.client.main.Game;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

class PersistentDataTest {
    @Test
    void anyEntityHoldsItsOwnData() {
        Game game = Game.start();
        String summoned = game.run("summon goat 5 64 5").get(0);
        Entity goat = game.level().getEntity(Integer.parseInt(summoned.replaceAll(".* id (\\d+) .*", "$1")));
        Entity player = game.player();
        assertNull(((PersistentDataHolder) goat).getPersistentDataOrNull());

        Utils.getPersistentData(goat).putLong("goat_man_spawn_time", 42L);
        assertEquals(42L, Utils.getPersistentData(goat).getLong("goat_man_spawn_time"));
        assertSame(Utils.getPersistentData(goat), ((PersistentDataHolder) goat).getPersistentDataOrNull());
        assertFalse(Utils.getPersistentData(player).contains("goat_man_spawn_time"));

        CompoundTag tag = new CompoundTag();
        ((PersistentDataHolder) player).setPersistentData(tag);
        assertSame(tag, Utils.getPersistentData(player));
    }
}
