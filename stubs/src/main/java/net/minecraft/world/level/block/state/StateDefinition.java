// Stand-in for Minecraft's StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition {
    private final BlockState any;
    private StateDefinition(BlockState any) { this.any = any; }
    public BlockState m_61090_() { return any; }

    public static final class Builder {
        private final Block block;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(Block block) { this.block = block; }
        public Builder m_61104_(Property<?>... added) { properties.addAll(List.of(added)); return this; }
        public StateDefinition build() {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            // Only one state, with each property at its first value, is built; Minecraft builds
            // every combination.
            for (var property : properties) values.put(property, property.values().get(0));
            return new StateDefinition(new BlockState(block, values));
        }
    }
}
