/*
 * Takes one infused crop on infused farmland through a full cycle in a started host. The test
 * covers the survival check and a first random tick, trait setup and neighbour trait transfer
 * while the donor stays dark. It then fertilises the soil's memory, which decides the offspring,
 * and ends with a save and load of edited data.
 */
package dorririo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class CropTest {
    private static final BlockPos CROP = new BlockPos(0, 64, 0);

    @Test
    void cropsGrowInLightTradeTraitsAndBreedFromTheFarmlandsMemory() {
        final var level = Host.start();
        final InfusedFarmlandEntity soil = Host.place(level, CROP.m_7495_(), Tinkerer.INFUSED_FARMLAND);
        final InfusedCropEntity crop = Host.place(level, CROP, Tinkerer.INFUSED_CROP);
        final var block = (InfusedCropBlock) Tinkerer.INFUSED_CROP.get();
        assertTrue(block.m_6266_(soil.m_58900_(), level, CROP.m_7495_()));
        // One random tick right after placing leaves the crop at age 0.
        block.m_213898_(crop.m_58900_(), level, CROP, level.f_46441_);
        assertEquals(0, level.m_8055_(CROP).m_61143_(InfusedCropBlock.f_52244_));
        final var genes = new LinkedHashMap<String, Integer>();
        genes.put("aqua", 60);
        genes.put("vacuos", 3);
        genes.put("ignis", 2);
        crop.initialize("victus", genes);
        // Of the three genes, aqua 60 comes back as 48 and ignis 2 is kept, while vacuos is
        // missing from the traits.
        assertEquals(Map.of("aqua", 48, "ignis", 2), crop.traits());
        assertEquals(6, level.m_8055_(CROP).m_61143_(InfusedCropBlock.FORM));
        final InfusedCropEntity donor = Host.place(level, CROP.m_7918_(1, 0, 0), Tinkerer.INFUSED_CROP);
        donor.initialize("terra", Map.of());
        // Zero light above the donor keeps it at age 0 through 2000 ticks. In the same ticks the
        // first crop reaches age 7 and takes terra 5 from its neighbour.
        level.light.put(CROP.m_7918_(1, 1, 0), 0);
        for (int tick = 0; tick < 2000; tick++) level.tick();
        assertEquals(7, level.m_8055_(CROP).m_61143_(InfusedCropBlock.f_52244_));
        assertEquals(0, level.m_8055_(CROP.m_7918_(1, 0, 0)).m_61143_(InfusedCropBlock.f_52244_));
        assertEquals(5, crop.trait("terra"));
        crop.fertilize(level);
        crop.fertilize(level);
        // Two fertilize calls on the crop leave a victus count of 1 in the soil's memory, and that
        // memory alone still breeds victus.
        assertEquals(1, soil.memory().get("victus"));
        assertEquals("victus", crop.offspring(level));
        for (int i = 0; i < 4; i++) soil.fertilize("terra");
        // Four terra pass at (ignis + 1) * 16 in 10, and victus with terra makes herba.
        assertEquals("herba", crop.offspring(level));
        // The saved tag is edited to add vacuos 4 and an unknown aspect. Loading falls back to aer
        // and ends with the live crop's traits, so the added vacuos does not survive.
        final var tag = crop.m_187482_();
        tag.m_128469_("Traits").m_128405_("vacuos", 4);
        tag.m_128359_("Aspect", "nothing");
        final var loaded = new InfusedCropEntity(CROP, level.m_8055_(CROP));
        loaded.m_142466_(tag);
        assertEquals("aer", loaded.aspect());
        assertEquals(crop.traits(), loaded.traits());
    }
}
