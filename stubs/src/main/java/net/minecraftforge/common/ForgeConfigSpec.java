// Stand-in for Forge's ForgeConfigSpec.
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeConfigSpec {
    public final Map<String, BooleanValue> values;
    private ForgeConfigSpec(Map<String, BooleanValue> values) { this.values = Map.copyOf(values); }

    public static class Builder {
        private final Map<String, BooleanValue> values = new LinkedHashMap<>();
        /**
         * Drops the lines, unlike Forge, which attaches them to the next defined value.
         */
        public Builder comment(String... lines) { return this; }
        public BooleanValue define(String path, boolean fallback) { var value = new BooleanValue(fallback); values.put(path, value); return value; }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class BooleanValue {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public Boolean get() { return value; }
        public void set(Boolean next) { value = next; }
    }
}
