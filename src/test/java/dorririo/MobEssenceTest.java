/*
 * Checks how MobEssenceCatalog is loaded from mob_essences pack rows and looked up. A mob is found
 * by its entity id, or else by class, so a zombie subclass with its own type still gets the zombie
 * recipe. A recipe matches a list of aspects in any order, but the count of each aspect must be
 * the same. A row with remove deletes the recipe for that id, and bad rows are recorded in
 * PackDataProblems.
 */
package dorririo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tc4revival.content.BrainyZombieEntity;
import thaumcraft.api.data.PackDataProblems;

class MobEssenceTest {
    @Test
    @SuppressWarnings("unchecked")
    void recipesAreFoundByIdElseByClassAndMatchInAnyOrder(@TempDir Path dir) throws Exception {
        final var level = Host.start(Host.pack(dir, "mob_essences", String.join(",",
                "{\"entity\":\"minecraft:cow\",\"aspects\":[\"victus\",\"bestia\",\"victus\"]}",
                "{\"id\":\"minecraft:spider\",\"remove\":true}",
                "{\"entity\":\"minecraft:slime\",\"aspects\":[\"aqua\",\"victus\"]}",
                "{\"entity\":\"minecraft:slime\",\"aspects\":[\"aqua\",\"victus\",\"vitreus\"]}",
                "{\"entity\":\"minecraft:nothing\",\"aspects\":[\"aqua\",\"aqua\",\"aqua\"]}")));
        // Three of the five rows are expected to fail and be recorded, while the cow row and the
        // spider removal take effect.
        assertEquals(3, PackDataProblems.get("mob_essences").size());
        final var cow = MobEssenceCatalog.find(new Cow((EntityType<Cow>) EntityType.f_20557_, level));
        // The order may differ, but the counts must match: two victus and one bestia pass, while
        // one victus and two bestia fail.
        assertTrue(cow.matches(List.of("victus", "victus", "bestia")));
        assertFalse(cow.matches(List.of("victus", "bestia", "bestia")));
        // Rows keep the place of their id's first row.
        assertEquals("minecraft:cow", MobEssenceCatalog.recipes().get(0).entity().toString());
        // The anonymous subclass has a fresh EntityType with no registered id, so the lookup falls
        // back to class and finds the zombie recipe.
        assertEquals("minecraft:zombie", MobEssenceCatalog.find(new Zombie(new EntityType<>(1F, 1F), level) {}).entity().toString());
        // BrainyZombieEntity gets its own recipe, not the one for its parent class.
        assertEquals("thaumcraft:brainy_zombie", MobEssenceCatalog.find(new BrainyZombieEntity(level)).entity().toString());
        // The spider row was removed by the pack, so there is no recipe.
        assertNull(MobEssenceCatalog.find(new Spider((EntityType<Spider>) EntityType.f_20479_, level)));
        assertNull(MobEssenceCatalog.find(new ItemEntity(level, 0, 0, 0, ItemStack.f_41583_)));
    }
}
