/*
 * Exposes block entities to ComputerCraft computers as peripherals. setup runs
 * MachinePeripherals.setup and then registers a provider that sends every block lookup through
 * lookup. lookup picks a peripheral by entity kind. An interface link forwards to its
 * destination's peripheral, resolved recursively. A golem connector or aspect analyzer gets a new
 * wrapper peripheral. Any other entity falls back to its own PERIPHERAL capability. Each
 * LazyOptional it returns is tied by invalidation listeners to the thing it wraps, so computers
 * drop a peripheral once its source goes away.
 */
package dorririo;

import dan200.computercraft.api.ForgeComputerCraftAPI;
import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import tc4revival.content.GolemEntity;
import tc4revival.content.GolemMarker;

public final class ComputerIntegration {
    static final TagKey<Block> DISABLED = BlockTags.create(ResourceLocation.parse("thaumic_tinkerer:peripheral_disabled"));
    /**
     * Capability handle for IPeripheral; both lookup's fallback and the interface-link path query
     * it.
     */
    static final Capability<IPeripheral> PERIPHERAL = CapabilityManager.get(new CapabilityToken<>() {});

    /**
     * MachinePeripherals.setup runs before the provider is registered.
     */
    public static void setup() {
        MachinePeripherals.setup();
        ForgeComputerCraftAPI.registerPeripheralProvider((world, pos, side) ->
                lookup(world.m_7702_(pos), side));
    }

    /**
     * Returns empty for a null entity, when m_58901_ holds, or when the block state carries the
     * DISABLED tag; otherwise dispatches on the entity type below.
     */
    public static LazyOptional<IPeripheral> lookup(final BlockEntity entity, final Direction side) {
        if (entity == null || entity.m_58901_() || entity.m_58900_().m_204336_(DISABLED)) return LazyOptional.empty();
        if (entity instanceof InterfaceEntity link) {
            // The destination is refreshed before it is read, so the peripheral follows the link's
            // current target.
            link.refreshDestination();
            final var target = link.destination();
            if (target == null || target.m_58900_().m_204336_(DISABLED)) return LazyOptional.empty();
            var source = target.getCapability(PERIPHERAL, side);
            // A target with no PERIPHERAL capability of its own is resolved through lookup again,
            // so a link can reach a golem connector, an analyzer or another link.
            if (!source.isPresent()) source = lookup(target, side);
            if (!source.isPresent()) return LazyOptional.empty();
            // Cannot throw, because isPresent was checked on the line above.
            final var peripheral = source.orElseThrow(IllegalStateException::new);
            // The same peripheral is rewrapped in a LazyOptional owned by this link, so it can be
            // invalidated when the link retargets even while the source stays valid.
            final var result = LazyOptional.<IPeripheral>of(() -> peripheral);
            link.onTargetInvalidated(result::invalidate);
            // The source listener holds only a weak reference, so the source does not keep this
            // wrapper reachable; once the wrapper is collected the listener does nothing.
            final var weak = new WeakReference<>(result);
            source.addListener(ignored -> {
                final var current = weak.get();
                if (current != null) current.invalidate();
            });
            return result;
        }
        if (entity instanceof GolemConnectorEntity connector) {
            // The wrapper is invalidated through the connector's own invalidation callback.
            final var result = LazyOptional.<IPeripheral>of(() -> new Golem(connector));
            connector.onInvalidated(result::invalidate);
            return result;
        }
        if (entity instanceof AspectAnalyzerEntity analyzer) {
            final var result = LazyOptional.<IPeripheral>of(() -> new Analyzer(analyzer));
            // The analyzer peripheral lives as long as the analyzer's item handler capability for
            // the same side and is invalidated together with it.
            analyzer.getCapability(ForgeCapabilities.ITEM_HANDLER, side)
                    .addListener(ignored -> result.invalidate());
            return result;
        }
        return entity.getCapability(PERIPHERAL, side);
    }

    /**
     * Lua peripheral over a golem connector. Most calls look up the golem again each time, and
     * failures reach the computer as LuaException.
     */
    public static final class Golem implements IPeripheral {
        private final GolemConnectorEntity entity;
        public Golem(final GolemConnectorEntity entity) { this.entity = entity; }

        @Override public String getType() { return "tt_golemconnector"; }
        @Override public Object getTarget() { return entity; }
        /**
         * Two wrappers are equal only when they wrap the very same connector instance.
         */
        @Override public boolean equals(IPeripheral other) {
            return other instanceof Golem golem && golem.entity == entity;
        }

        /**
         * Throws a LuaException when the connector currently reports no golem.
         */
        private GolemEntity golem() throws LuaException {
            final var golem = entity.golem();
            if (golem == null) throw new LuaException("Golem is unavailable or outside the 30-block range");
            return golem;
        }

        /**
         * Calls golem() only to check availability, then runs the action. IllegalArgumentException
         * and IllegalStateException become a LuaException with the same message, and other
         * exceptions pass through unchanged.
         */
        private <T> T checked(final Supplier<T> action) throws LuaException {
            golem();
            try {
                return action.get();
            } catch (IllegalArgumentException | IllegalStateException error) {
                throw new LuaException(error.getMessage());
            }
        }

        @LuaFunction(mainThread = true)
        public Map<Integer, String> getDecorations() throws LuaException {
            final var result = new LinkedHashMap<Integer, String>();
            final var decorations = golem().configuration().decorations();
            // The table is 1-based, so decorations "ab" give {1="a", 2="b"}.
            for (int i = 0; i < decorations.length(); i++) result.put(i + 1, String.valueOf(decorations.charAt(i)));
            return result;
        }

        @LuaFunction(mainThread = true)
        public Object[] getPosition() throws LuaException {
            final var golem = golem();
            // Returned as three separate Lua return values rather than a table.
            return new Object[] { golem.m_20185_(), golem.m_20186_(), golem.m_20189_() };
        }

        /**
         * Shown to Lua as getType; the Java name differs so it does not clash with
         * IPeripheral.getType, which returns the peripheral type string.
         */
        @LuaFunction(value = "getType", mainThread = true)
        public String getGolemType() throws LuaException {
            final var config = golem().configuration();
            // A custom material wins; otherwise the enum name is lowercased with Locale.ROOT, so
            // the result does not depend on the server's default locale.
            return config.customMaterial() != null ? config.customMaterial().toString()
                    : config.material().name().toLowerCase(Locale.ROOT);
        }

        @LuaFunction(mainThread = true)
        public double getHealth() throws LuaException { return golem().m_21223_(); }

        @LuaFunction(mainThread = true)
        public String getCore() throws LuaException {
            final var config = golem().configuration();
            // A custom task wins, then the core's lowercased name, and "none" when there is no
            // core.
            return config.customTask() != null ? config.customTask().toString()
                    : config.core() == null ? "none" : config.core().name().toLowerCase(Locale.ROOT);
        }

        @LuaFunction(mainThread = true)
        public Object[] getHome() throws LuaException {
            final var golem = golem();
            // Four return values: the three home position values plus the m_122411_ value of
            // homeFacing.
            return new Object[] { golem.home().m_123341_(), golem.home().m_123342_(),
                    golem.home().m_123343_(), golem.homeFacing().m_122411_() };
        }

        @LuaFunction(mainThread = true)
        public Object[] setHome(final IArguments arguments) throws LuaException {
            // The ranges are x and z in -30,000,000..30,000,000, y in -2048..2047 and facing in
            // 0..5. Parsing happens inside checked so that argument errors reach Lua as
            // LuaException. The stored home is then read back through getHome.
            checked(() -> {
                entity.home(new BlockPos(
                        GolemConnectorEntity.integer(argument(arguments, 0), "x", -30_000_000, 30_000_000),
                        GolemConnectorEntity.integer(argument(arguments, 1), "y", -2048, 2047),
                        GolemConnectorEntity.integer(argument(arguments, 2), "z", -30_000_000, 30_000_000)),
                        Direction.m_122376_(GolemConnectorEntity.integer(argument(arguments, 3), "facing", 0, 5)));
                return true;
            });
            return getHome();
        }

        /**
         * A Supplier cannot throw the checked LuaException, so it is rethrown as
         * IllegalArgumentException, which checked turns back into a LuaException with the same
         * message.
         */
        private static Object argument(final IArguments arguments, final int index) {
            try {
                return arguments.get(index);
            } catch (LuaException error) {
                throw new IllegalArgumentException(error.getMessage());
            }
        }

        @LuaFunction(mainThread = true)
        public Map<Integer, Map<String, Object>> getMarkers() throws LuaException {
            return checked(() -> {
                final var result = new LinkedHashMap<Integer, Map<String, Object>>();
                final var markers = entity.markers();
                // Markers are keyed 1..n in list order, so Lua sees an array-like table.
                for (int i = 0; i < markers.size(); i++) result.put(i + 1, GolemConnectorEntity.markerMap(markers.get(i)));
                return result;
            });
        }

        @LuaFunction(mainThread = true)
        public Map<String, Object> newMarker() throws LuaException { return checked(entity::newMarker); }

        @LuaFunction(mainThread = true)
        public int getMarkerCount() throws LuaException { return checked(() -> entity.markers().size()); }

        /**
         * Converts a 1-based Lua index to 0-based. With size 3, value 3 gives 2, while 0 or 4 is
         * rejected. With no markers every value fails, and the message reads "1..0".
         */
        private int index(final int value, final int size) throws LuaException {
            if (value < 1 || value > size) throw new LuaException("Marker index must be in 1.." + size);
            return value - 1;
        }

        @LuaFunction(mainThread = true)
        public Map<String, Object> getMarker(final int index) throws LuaException {
            final var markers = checked(entity::markers);
            return GolemConnectorEntity.markerMap(markers.get(index(index, markers.size())));
        }

        @LuaFunction(mainThread = true)
        public void deleteMarker(final int index) throws LuaException {
            // The index is checked on a copy before anything is stored, so a bad index leaves the
            // connector's markers unchanged; the change takes effect only through
            // entity.markers(list).
            final var markers = new ArrayList<>(checked(entity::markers));
            markers.remove(index(index, markers.size()));
            checked(() -> { entity.markers(markers); return true; });
        }

        @LuaFunction(mainThread = true)
        public Map<String, Object> addMarker(final Map<?, ?> value) throws LuaException {
            // The table is parsed in its own checked call before the list is rebuilt, so an
            // invalid marker stores nothing.
            final var marker = checked(() -> GolemConnectorEntity.marker(value));
            checked(() -> {
                final var markers = new ArrayList<>(entity.markers());
                markers.add(marker);
                entity.markers(markers);
                return true;
            });
            return GolemConnectorEntity.markerMap(marker);
        }

        @LuaFunction(mainThread = true)
        public Map<String, Object> saveMarker(final int index, final Map<?, ?> value) throws LuaException {
            final var markers = new ArrayList<>(checked(entity::markers));
            final var slot = index(index, markers.size());
            final var marker = checked(() -> GolemConnectorEntity.marker(value));
            markers.set(slot, marker);
            checked(() -> { entity.markers(markers); return true; });
            return GolemConnectorEntity.markerMap(marker);
        }

        @LuaFunction(mainThread = true)
        public Map<Integer, Map<String, Object>> setMarkers(final Map<?, ?> values) throws LuaException {
            checked(() -> {
                // Accepts at most 1024 entries with keys 1..1024. The TreeMap sorts them by index,
                // and then the keys must run 1, 2, 3… with no gap: keys {1,2,4} fail at 4. An
                // empty table passes and stores an empty list.
                if (values.size() > 1024) throw new IllegalArgumentException("Too many markers");
                final var ordered = new TreeMap<Integer, GolemMarker>();
                for (final var entry : values.entrySet()) {
                    final var index = GolemConnectorEntity.integer(entry.getKey(), "index", 1, 1024);
                    if (!(entry.getValue() instanceof Map<?, ?> table))
                        throw new IllegalArgumentException("Expected marker table");
                    ordered.put(index, GolemConnectorEntity.marker(table));
                }
                int expected = 1;
                for (final var index : ordered.keySet())
                    if (index != expected++) throw new IllegalArgumentException("Marker list must have consecutive indices starting at 1");
                // The stored list is replaced only after every entry has been validated.
                entity.markers(new ArrayList<>(ordered.values()));
                return true;
            });
            return getMarkers();
        }
    }

    /**
     * Lua peripheral over an aspect analyzer; every Lua method calls check before reading.
     */
    public static final class Analyzer implements IPeripheral {
        private final AspectAnalyzerEntity entity;
        public Analyzer(final AspectAnalyzerEntity entity) { this.entity = entity; }

        /**
         * Fails when m_58901_ holds, when m_58904_() is null, or when a lookup at m_58899_()
         * through it no longer returns this same instance, for example because the block has been
         * replaced.
         */
        private void check() throws LuaException {
            if (entity.m_58901_() || entity.m_58904_() == null || entity.m_58904_().m_7702_(entity.m_58899_()) != entity)
                throw new LuaException("Analyzer no longer exists");
        }

        @Override public String getType() { return "tt_aspectanalyzer"; }
        @Override public Object getTarget() { return entity; }
        @Override public boolean equals(IPeripheral other) {
            return other instanceof Analyzer analyzer && analyzer.entity == entity;
        }
        @LuaFunction(mainThread = true)
        public boolean hasItem() throws LuaException { check(); return !entity.items.getStackInSlot(0).m_41619_(); }
        @LuaFunction(mainThread = true)
        public boolean itemHasAspects() throws LuaException { check(); return !entity.aspects().isEmpty(); }
        @LuaFunction(mainThread = true)
        public Map<Integer, String> getAspects() throws LuaException {
            check();
            final var result = new LinkedHashMap<Integer, String>();
            int index = 1;
            // Aspect names are numbered from 1 in the iteration order of the aspects() map.
            for (final var tag : entity.aspects().keySet()) result.put(index++, tag);
            return result;
        }
        @LuaFunction(mainThread = true)
        public Map<String, Integer> getAspectCount() throws LuaException { check(); return entity.aspects(); }
    }
}
