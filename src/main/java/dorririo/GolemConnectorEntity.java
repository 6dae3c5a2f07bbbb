/*
 * Block entity that stores the UUID of one linked golem and resolves it on the server for computer
 * access; home and marker reads and writes go through linked(), which throws when the golem is
 * gone, in another level or beyond RANGE. Markers travel as tables with keys x, y, z, side and
 * color, built by markerMap and read back by marker, which checks each number's range. Callers
 * register one-shot listeners that run when the link changes or the capabilities are invalidated.
 */
package dorririo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.content.GolemEntity;
import tc4revival.content.GolemMarker;

/**
 * Links a golem, so a computer can read and change its home and markers.
 */
public final class GolemConnectorEntity extends BlockEntity {
    /**
     * Compared squared, so the limit is 900.
     */
    static final int RANGE = 30;
    /**
     * Only the UUID is kept and saved; golem() looks the entity up afresh on every call.
     */
    private UUID golem;
    private final List<Runnable> listeners = new ArrayList<>();

    public GolemConnectorEntity(BlockPos pos, BlockState state) { super(Tinkerer.GOLEM_CONNECTOR_ENTITY.get(), pos, state); }

    /**
     * Firing the listeners tells anything handed out for the old golem that the link changed.
     */
    void link(GolemEntity next) { golem = next.m_20148_(); m_6596_(); invalidated(); }

    /**
     * The linked golem while it is alive, in this level and within 30 blocks, else null.
     */
    public GolemEntity golem() {
        // Off the server, with no link, or for a UUID that is not a loaded golem, the result is
        // null.
        if (golem == null || !(f_58857_ instanceof ServerLevel level) || !(level.m_8791_(golem) instanceof GolemEntity found)) return null;
        return found.m_6084_() && found.m_9236_() == level && found.m_20238_(f_58858_.m_252807_()) <= RANGE * RANGE ? found : null;
    }

    private GolemEntity linked() {
        final var found = golem();
        // Every method below that needs the golem throws here rather than acting on null.
        if (found == null) throw new IllegalStateException("No golem in range");
        return found;
    }

    public void home(BlockPos pos, Direction facing) { linked().home(pos, facing); }
    public List<GolemMarker> markers() { return linked().markers(); }
    public void markers(List<GolemMarker> markers) { linked().markers(markers); }

    /**
     * The table of a marker at the golem's position, not added to its markers.
     */
    public Map<String, Object> newMarker() {
        final var pos = linked().m_20183_();
        // Side is set from Direction.UP and color is -1; the position is the golem's block
        // position.
        return markerMap(new GolemMarker(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), Direction.UP.m_122411_(), -1));
    }

    /**
     * A Lua number with an integral value from min to max.
     */
    static int integer(Object value, String name, int min, int max) {
        // Any Number with a whole value in range passes: 3.0 gives 3, while 3.5, or 16 for color,
        // fails; null or a string fails with the named message.
        if (value instanceof Number number && number.doubleValue() == Math.rint(number.doubleValue())
                && number.doubleValue() >= min && number.doubleValue() <= max) return number.intValue();
        throw new IllegalArgumentException(name + " must be an integer in " + min + ".." + max);
    }

    static Map<String, Object> markerMap(GolemMarker marker) {
        final var table = new LinkedHashMap<String, Object>();
        table.put("x", marker.x());
        table.put("y", marker.y());
        table.put("z", marker.z());
        table.put("side", marker.side());
        table.put("color", marker.color());
        return table;
    }

    static GolemMarker marker(Map<?, ?> table) {
        // A missing key reads as null and fails; y is held to -2048..2047 and x and z to thirty
        // million either way.
        return new GolemMarker(integer(table.get("x"), "x", -30_000_000, 30_000_000), integer(table.get("y"), "y", -2048, 2047),
                integer(table.get("z"), "z", -30_000_000, 30_000_000), integer(table.get("side"), "side", 0, 5),
                integer(table.get("color"), "color", -1, 15));
    }

    public void onInvalidated(Runnable listener) { listeners.add(listener); }

    private void invalidated() {
        // Copied and cleared before running, so each listener runs once, and one that registers
        // again while running waits for the next change.
        final var running = List.copyOf(listeners);
        listeners.clear();
        running.forEach(Runnable::run);
    }

    @Override public void invalidateCaps() { super.invalidateCaps(); invalidated(); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (golem != null) tag.m_128362_("Golem", golem); }
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); golem = tag.m_128403_("Golem") ? tag.m_128342_("Golem") : null; }
}
