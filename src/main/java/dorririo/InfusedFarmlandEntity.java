/*
 * Block entity keeping a count per aspect, raised by one on each fertilize call, read through an
 * unmodifiable view and saved as a compound of aspect to int under "Memory".
 */
package dorririo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Remembers how often each aspect fertilized the crops on it.
 */
public final class InfusedFarmlandEntity extends BlockEntity {
    /**
     * Insertion order follows first fertilization and carries into the saved compound; e.g.
     * fertilize("aqua") twice gives aqua=2.
     */
    private final Map<String, Integer> memory = new LinkedHashMap<>();

    public InfusedFarmlandEntity(BlockPos pos, BlockState state) { super(Tinkerer.INFUSED_FARMLAND_ENTITY.get(), pos, state); }

    public Map<String, Integer> memory() { return Collections.unmodifiableMap(memory); }
    public void fertilize(String aspect) { memory.merge(aspect, 1, Integer::sum); m_6596_(); }

    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); final var saved = new CompoundTag(); memory.forEach(saved::m_128405_); tag.m_128365_("Memory", saved); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first, so aspects absent from the loaded tag do not survive a reload.
        memory.clear();
        final var saved = tag.m_128469_("Memory");
        for (final var aspect : saved.m_128431_()) memory.put(aspect, saved.m_128451_(aspect));
    }
}
