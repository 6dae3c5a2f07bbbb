/*
 * Tests the ComputerCraft peripherals of the mod's machines and of the devices they wrap.
 * Computer.call runs one Lua function and returns its values. The helpers build on it: call keeps
 * the first value, error expects a LuaException and returns its message, and at looks up the
 * peripheral from the UP side. machine puts a device block under a block entity, and link uses a
 * connector on a target and then on the interface at AT. Numbers go in as doubles, the way Lua
 * passes them, and come back as whole numbers. A peripheral fails with a message once its machine
 * is removed, and a machine whose block carries the DISABLED tag has no peripheral.
 */
package dorririo;

import static net.minecraft.core.Direction.UP;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.core.Computer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.ArcaneBoreBlockEntity;
import tc4revival.content.ArcaneBoreWork;
import tc4revival.content.ArcaneEarBlockEntity;
import tc4revival.content.BrainJarBlockEntity;
import tc4revival.content.DeconstructionTableBlockEntity;
import tc4revival.content.EssentiaJarBlockEntity;
import tc4revival.content.EssentiaTubeBlockEntity;
import tc4revival.content.GolemEntity;
import tc4revival.content.TCArcane;
import thaumcraft.api.ThaumcraftApiHelper;

class PeripheralTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);

    private static Object call(IPeripheral peripheral, String function, Object... args) throws LuaException {
        final var values = Computer.call(peripheral, function, args);
        // Functions that return no value read as null here, the same as a function that returns
        // nil.
        return values.length == 0 ? null : values[0];
    }

    private static IPeripheral at(ServerLevel level, BlockPos pos) { return Computer.peripheral(level, pos, UP); }

    /**
     * The device block is set first and the block entity added onto it, and the entity's own
     * position is returned for the lookup.
     */
    private static BlockPos machine(ServerLevel level, BlockEntity entity) {
        level.m_7731_(entity.m_58899_(), TCArcane.DEVICE.get().m_49966_(), 3);
        level.m_151523_(entity);
        return entity.m_58899_();
    }

    /** The connector used on the target, then on the interface at AT. */
    private static void link(ServerLevel level, ItemStack connector, BlockPos target) {
        // The order matters: the target is used first, then the interface at AT.
        for (final var pos : new BlockPos[] { target, AT })
            Tinkerer.CONNECTOR.get().m_6225_(new UseOnContext(level, null, InteractionHand.MAIN_HAND, connector, new BlockHitResult(pos.m_252807_(), UP, pos, false)));
    }

    private static String error(IPeripheral peripheral, String function, Object... args) {
        return assertThrows(LuaException.class, () -> Computer.call(peripheral, function, args)).getMessage();
    }

    @Test
    void eachMachineIsAPeripheralWithItsLuaFunctions() throws LuaException {
        final var level = Host.start();
        final TabletEntity tablet = Host.place(level, AT, Tinkerer.TABLET);
        final var tablets = at(level, AT);
        assertEquals("tt_animationTablet", tablets.getType());
        // The rotation goes in as the double 1.0 and comes back as the whole number 1.
        call(tablets, "setRotation", 1.0);
        assertEquals(1, call(tablets, "getRotation"));
        tablet.items.setStackInSlot(0, new ItemStack(Items.f_42390_));
        level.m_7731_(AT.m_121945_(Direction.SOUTH), Blocks.f_50069_.m_49966_(), 3);
        call(tablets, "setLeftClick", true);
        call(tablets, "setRedstone", true);
        // The signal alone runs the tablet. The block to the south is checked right after, so the
        // use happens at once, not on a later tick.
        level.setSignal(AT, 15);
        assertTrue(level.m_8055_(AT.m_121945_(Direction.SOUTH)).m_60795_());
        // In this state a manual trigger reports false.
        assertEquals(false, call(tablets, "trigger"));
        call(tablets, "setLeftClick", false);
        // With left click off and a block item in slot 0, trigger reports true and the block south
        // is the placed block again.
        tablet.items.setStackInSlot(0, new ItemStack(new BlockItem(Blocks.f_50069_, new Item.Properties())));
        assertEquals(true, call(tablets, "trigger"));
        assertTrue(level.m_8055_(AT.m_121945_(Direction.SOUTH)).m_60713_(Blocks.f_50069_));
        assertEquals(RenderShape.MODEL, Tinkerer.TABLET.get().m_7514_(tablet.m_58900_()));
        final var brain = new BrainJarBlockEntity(AT.m_7918_(6, 0, 0), TCArcane.DEVICE.get().m_49966_());
        // The field is set before the entity is added, and getXP reads it back.
        brain.xp = 7;
        assertEquals(7, call(at(level, machine(level, brain)), "getXP"));
        final var table = new DeconstructionTableBlockEntity(AT.m_7918_(8, 0, 0), TCArcane.DEVICE.get().m_49966_());
        table.pending = TCAspects.catalog().require("ordo");
        assertEquals("ordo", call(at(level, machine(level, table)), "getAspect"));
        final var ear = at(level, machine(level, new ArcaneEarBlockEntity(AT.m_7918_(10, 0, 0), TCArcane.DEVICE.get().m_49966_())));
        call(ear, "setNote", 3.0);
        assertEquals(3, call(ear, "getNote"));
        // For isWorking to be true, the bore needs a pick, a base one block below and a signal at
        // that base. The signal is written straight into level.signals rather than through
        // setSignal.
        final var bore = new ArcaneBoreBlockEntity(AT.m_7918_(12, 0, 0), TCArcane.DEVICE.get().m_49966_());
        bore.pick = new ItemStack(Items.f_42390_);
        bore.base = new ArcaneBoreWork.Base(AT.m_7918_(12, -1, 0));
        level.signals.put(AT.m_7918_(12, -1, 0), 1);
        assertEquals(true, call(at(level, machine(level, bore)), "isWorking"));
        final var tube = new EssentiaTubeBlockEntity(AT.m_7918_(14, 0, 0), TCArcane.DEVICE.get().m_49966_());
        tube.suction = 16;
        // The argument 1.0 is a side index, and the result is the tube's suction field.
        assertEquals(16, call(at(level, machine(level, tube)), "getSuctionAmount", 1.0));
        final var jar = new EssentiaJarBlockEntity(AT.m_7918_(16, 0, 0), TCArcane.DEVICE.get().m_49966_());
        jar.addToContainer(TCAspects.catalog().require("ignis"), 5);
        final var jars = at(level, machine(level, jar));
        // getAspects returns a Lua-style table keyed from 1, while getAspectCount takes an aspect
        // name.
        assertEquals(Map.of(1, "ignis"), call(jars, "getAspects"));
        assertEquals(5, call(jars, "getAspectCount", "ignis"));
    }

    @Test
    void oneRedstonePulseUsesTheTabletsItemOnce() {
        final var level = Host.start();
        final TabletEntity tablet = Host.place(level, AT, Tinkerer.TABLET);
        // A one-element array, so that the anonymous item below can count its uses.
        final int[] uses = { 0 };
        // Each use turns the block in front, which tells the tablet again.
        tablet.items.setStackInSlot(0, new ItemStack(new Item(new Item.Properties()) {
            @Override public InteractionResult m_6225_(UseOnContext context) {
                uses[0]++;
                // Each use flips the target block between two states, so every use changes a
                // neighbour of the tablet.
                level.m_7731_(context.m_8083_(), (level.m_8055_(context.m_8083_()).m_60795_() ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 3);
                return InteractionResult.SUCCESS;
            }
        }));
        tablet.configure(false, true);
        level.setSignal(AT, 15);
        // Even though each use changes a neighbour, one pulse gives exactly one use.
        assertEquals(1, uses[0]);
    }

    @Test
    void disabledOrRemovedMachinesAndBadArgumentsGiveNoPeripheralOrLuaErrors() throws LuaException {
        final var level = Host.start();
        Host.place(level, AT, Tinkerer.TABLET);
        final var tablet = at(level, AT);
        // Rotations run from 0 to 3, notes from 0 to 24 and sides from 0 to 5; a value one past
        // the top gives these messages.
        assertEquals("Rotation must be in 0..3", error(tablet, "setRotation", 4.0));
        final var ear = at(level, machine(level, new ArcaneEarBlockEntity(AT.m_7918_(2, 0, 0), TCArcane.DEVICE.get().m_49966_())));
        assertEquals("Note must be in 0..24", error(ear, "setNote", 25.0));
        final var tube = at(level, machine(level, new EssentiaTubeBlockEntity(AT.m_7918_(4, 0, 0), TCArcane.DEVICE.get().m_49966_())));
        assertEquals("Side must be in 0..5", error(tube, "isConnectable", 6.0));
        final var tags = ForgeRegistries.BLOCKS.tags();
        // While the tablet block carries the DISABLED tag there is no peripheral. The tag is
        // unbound in finally because block tags are global for the run.
        tags.bind(ComputerIntegration.DISABLED, Tinkerer.TABLET.get());
        try {
            assertNull(at(level, AT));
        } finally {
            tags.unbind(ComputerIntegration.DISABLED, Tinkerer.TABLET.get());
        }
        // The peripheral taken before the tag was bound still works.
        call(tablet, "setRedstone", true);
        assertEquals(true, call(tablet, "getRedstone"));
        // Once the block is gone, calls on the old peripheral fail with a message instead of
        // returning stale values.
        level.m_7731_(AT, Blocks.f_50016_.m_49966_(), 3);
        assertEquals("Machine is no longer available", error(tablet, "getRedstone"));
    }

    @Test
    void golemConnectorReadsAndEditsTheLinkedGolem() throws LuaException {
        final var level = Host.start();
        final GolemConnectorEntity connector = Host.place(level, AT, Tinkerer.GOLEM_CONNECTOR);
        final var golem = new GolemEntity(level);
        golem.m_6034_(3, 64, 0);
        level.m_7967_(golem);
        // m_6227_ is called on the connector block with a null player and hit. After this, the
        // peripheral is expected to report the golem at x 3.
        Tinkerer.GOLEM_CONNECTOR.get().m_6227_(connector.m_58900_(), level, AT, null, InteractionHand.MAIN_HAND, null);
        final var golems = at(level, AT);
        assertEquals("tt_golemconnector", golems.getType());
        assertArrayEquals(new Object[] { 3.0, 64.0, 0.0 }, Computer.call(golems, "getPosition"));
        assertEquals("straw", call(golems, "getType"));
        assertEquals("none", call(golems, "getCore"));
        // setHome turns whole-number doubles into integers and returns them. A fraction such as
        // 1.5 is rejected.
        assertArrayEquals(new Object[] { 1, 2, 3, 5 }, Computer.call(golems, "setHome", 1.0, 2.0, 3.0, 5.0));
        assertEquals("x must be an integer in -30000000..30000000", error(golems, "setHome", 1.5, 2.0, 3.0, 5.0));
        final Map<String, Object> marker = Map.of("x", 1.0, "y", 2.0, "z", 3.0, "side", 1.0, "color", -1.0);
        // addMarker returns the stored marker with its numbers turned into integers.
        assertEquals(Map.of("x", 1, "y", 2, "z", 3, "side", 1, "color", -1), call(golems, "addMarker", marker));
        call(golems, "saveMarker", 1.0, Map.of("x", 5.0, "y", 2.0, "z", 3.0, "side", 1.0, "color", 4.0));
        assertEquals(4, ((Map<?, ?>) call(golems, "getMarker", 1.0)).get("color"));
        // Marker indices start at 1, and only one marker exists, so index 2 is out of range.
        assertEquals("Marker index must be in 1..1", error(golems, "getMarker", 2.0));
        // setMarkers replaces the list. Its keys must be 1..n with no gaps, so a list holding only
        // key 2 is rejected.
        call(golems, "setMarkers", Map.of(1.0, marker, 2.0, marker));
        assertEquals(2, call(golems, "getMarkerCount"));
        assertEquals("Marker list must have consecutive indices starting at 1", error(golems, "setMarkers", Map.of(2.0, marker)));
        call(golems, "deleteMarker", 1.0);
        // newMarker builds a marker at the golem's block position with side 1 and color -1. It
        // does not store it: the golem still has one marker after the delete.
        assertEquals(Map.of("x", 3, "y", 64, "z", 0, "side", 1, "color", -1), call(golems, "newMarker"));
        assertEquals(1, golem.markers().size());
        // At x 40 the golem is beyond the 30-block range, so calls fail.
        golem.m_6034_(40, 64, 0);
        assertEquals("Golem is unavailable or outside the 30-block range", error(golems, "getCore"));
    }

    @Test
    void analyzerTellsTheHeldItemsAspectsWhileItsItemHandlerLasts() throws LuaException {
        final var level = Host.start();
        final AspectAnalyzerEntity analyzer = Host.place(level, AT, Tinkerer.ASPECT_ANALYZER);
        ThaumcraftApiHelper.registerObjectTag(Items.f_42517_, new AspectAmounts()
                .add(TCAspects.catalog().require("cognitio"), 2).add(TCAspects.catalog().require("ordo"), 1));
        // The capability is looked up once and resolved. The peripheral object stays usable after
        // the capability is invalidated, until the block itself goes.
        final var optional = ComputerIntegration.lookup(analyzer, UP);
        final var peripheral = optional.resolve().get();
        // With an empty slot, itemHasAspects is false.
        assertEquals(false, call(peripheral, "itemHasAspects"));
        analyzer.items.insertItem(0, new ItemStack(Items.f_42517_), false);
        assertEquals(true, call(peripheral, "hasItem"));
        assertEquals(Map.of(1, "cognitio", 2, "ordo"), call(peripheral, "getAspects"));
        assertEquals(Map.of("cognitio", 2, "ordo", 1), call(peripheral, "getAspectCount"));
        // Invalidating the capabilities empties the optional, but only removing the block makes
        // calls fail.
        analyzer.invalidateCaps();
        assertFalse(optional.isPresent());
        level.m_7731_(AT, Blocks.f_50016_.m_49966_(), 3);
        assertEquals("Analyzer no longer exists", error(peripheral, "hasItem"));
    }

    @Test
    void interfaceReachesItsLinkedBlockUntilRelinkedOrTheBlockGoes() throws LuaException {
        final var level = Host.start();
        final InterfaceEntity link = Host.place(level, AT, Tinkerer.INTERFACE);
        Host.place(level, AT.m_7918_(5, 0, 0), Tinkerer.MAGNET);
        Host.place(level, AT.m_7918_(7, 0, 0), Tinkerer.MOB_MAGNET);
        final var connector = new ItemStack(Tinkerer.CONNECTOR.get());
        link(level, connector, AT.m_7918_(5, 0, 0));
        // Once linked to a magnet, the interface acts as that magnet's peripheral, and isPulling
        // starts true.
        assertEquals(true, call(at(level, AT), "isPulling"));
        final var first = ComputerIntegration.lookup(link, UP);
        // Relinking to the mob magnet invalidates the capability handed out for the first link.
        link(level, connector, AT.m_7918_(7, 0, 0));
        assertFalse(first.isPresent());
        final var second = ComputerIntegration.lookup(link, UP);
        assertEquals(false, call(second.resolve().get(), "getAdultSearch"));
        // Removing the linked block invalidates the current capability, and the interface then has
        // no peripheral at all.
        level.m_7731_(AT.m_7918_(7, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        assertFalse(second.isPresent());
        assertNull(at(level, AT));
    }
}
