/*
 * Exposes machine block entities to ComputerCraft as peripherals. setup() registers attach() for
 * capability attachment on every block entity. machineFor() picks a Machine wrapper by the
 * entity's type, and a PeripheralProvider hands that wrapper out as the PERIPHERAL capability.
 * Each Lua-callable method runs on the main thread and first calls check(), so a wrapper whose
 * entity has left the level raises a Lua error instead of acting on it.
 */
package dorririo;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.content.ArcaneBoreBlockEntity;
import tc4revival.content.ArcaneBoreEquipment;
import tc4revival.content.ArcaneBoreWork;
import tc4revival.content.ArcaneEarBlockEntity;
import tc4revival.content.BrainJarBlockEntity;
import tc4revival.content.DeconstructionTableBlockEntity;
import tc4revival.content.EssentiaJarBlockEntity;
import tc4revival.content.EssentiaSource;
import tc4revival.content.EssentiaTransport;
import tc4revival.content.EssentiaVessel;
import tc4revival.content.RevealedAspectContainer;

public final class MachinePeripherals {
    private static final ResourceLocation PERIPHERAL_ID = ResourceLocation.fromNamespaceAndPath("thaumic_tinkerer",
            "machine_peripheral");

    public static void setup() {
        MinecraftForge.EVENT_BUS.addGenericListener(BlockEntity.class, MachinePeripherals::attach);
    }

    /**
     * Block entities that no wrapper supports get no capability at all. The provider's invalidate
     * is registered as the invalidation listener, so the cached handle is dropped when the
     * entity's capabilities are invalidated.
     */
    private static void attach(AttachCapabilitiesEvent<BlockEntity> event) {
        Machine machine = machineFor(event.getObject());
        if (machine == null) return;
        PeripheralProvider provider = new PeripheralProvider(machine);
        event.addCapability(PERIPHERAL_ID, provider);
        event.addListener(provider::invalidate);
    }

    /**
     * Order matters because one entity can implement several interfaces. Transports that are
     * neither sources nor vessels take the pipe wrapper first. A source or vessel that also
     * reveals aspects falls through to Container. Only sources or vessels without revealed aspects
     * reach the final Transport line. A magnet gets the subclass with the adult-search functions
     * only when mob() is true.
     */
    private static Machine machineFor(BlockEntity entity) {
        if (entity instanceof TabletEntity tablet) return new Tablet(tablet);
        if (entity instanceof MagnetEntity magnet) return magnet.mob() ? new MobMagnet(magnet) : new Magnet(magnet);
        if (entity instanceof BrainJarBlockEntity jar) return new Brain(jar);
        if (entity instanceof DeconstructionTableBlockEntity table) return new Deconstructor(table);
        if (entity instanceof ArcaneEarBlockEntity ear) return new Ear(ear);
        if (entity instanceof ArcaneBoreBlockEntity bore) return new Bore(bore);
        if (entity instanceof EssentiaTransport && !(entity instanceof EssentiaSource)
                && !(entity instanceof EssentiaVessel)) return new Transport(entity);
        if (entity instanceof RevealedAspectContainer) return new Container(entity);
        if (entity instanceof EssentiaTransport) return new Transport(entity);
        return null;
    }

    private static final class PeripheralProvider implements ICapabilityProvider {
        private final Machine machine;
        /**
         * Starts empty and is built on the first matching request. The same handle is returned
         * afterwards until invalidate() empties it.
         */
        private LazyOptional<IPeripheral> handle = LazyOptional.empty();

        PeripheralProvider(Machine machine) {
            this.machine = machine;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            // Any other capability yields empty. So does an entity that fails m_58901_, or a block
            // state matching ComputerIntegration.DISABLED. In those cases no handle is created.
            if (capability != ComputerIntegration.PERIPHERAL || machine.entity.m_58901_()
                    || machine.entity.m_58900_().m_204336_(ComputerIntegration.DISABLED)) return LazyOptional.empty();
            // An invalidated LazyOptional reports not present, so a request after invalidation
            // builds a fresh handle around the same wrapper.
            if (!handle.isPresent()) handle = LazyOptional.of(() -> machine);
            return handle.cast();
        }

        void invalidate() {
            handle.invalidate();
        }
    }

    /**
     * Resolves the ComputerCraft peripheral capability for a block entity.
     */
    public static LazyOptional<IPeripheral> lookup(BlockEntity entity) {
        // A null entity, or one for which m_58901_ holds, short-circuits to empty without asking
        // the entity for the capability.
        return entity == null || entity.m_58901_() ? LazyOptional.empty()
                : entity.getCapability(ComputerIntegration.PERIPHERAL);
    }

    /**
     * Base wrapper holding the block entity and the peripheral type string that Lua sees.
     * Subclasses cast entity to the concrete class that machineFor matched.
     */
    public abstract static class Machine implements IPeripheral {
        protected final BlockEntity entity;
        private final String type;

        Machine(BlockEntity entity, String type) {
            this.entity = entity;
            this.type = type;
        }

        /**
         * All four conditions must pass: the m_58901_ flag, a non-null level, the m_46805_ test at
         * the entity's position, and the level still returning this very instance at that
         * position. A replaced block entity at the same spot therefore fails the identity test.
         */
        protected void check() throws LuaException {
            if (entity.m_58901_() || entity.m_58904_() == null
                    || !entity.m_58904_().m_46805_(entity.m_58899_())
                    || entity.m_58904_().m_7702_(entity.m_58899_()) != entity) {
                throw new LuaException("Machine is no longer available");
            }
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public Object getTarget() {
            return entity;
        }

        @Override
        public boolean equals(IPeripheral other) {
            // Two wrappers are equal only when they wrap the identical entity instance and report
            // the same type string.
            return other instanceof Machine machine && machine.entity == entity && machine.type.equals(type);
        }
    }

    public static final class Container extends Machine {
        Container(BlockEntity entity) {
            super(entity, "tt_aspectContainer");
        }

        @LuaFunction(mainThread = true)
        public Map<Integer, String> getAspects() throws LuaException {
            check();
            Map<Integer, String> result = new LinkedHashMap<>();
            // A jar with a filter reports just that filter's tag, even when the jar is empty, and
            // skips the revealed aspects.
            if (entity instanceof EssentiaJarBlockEntity jar && jar.filter() != null) {
                result.put(1, jar.filter().tag());
                return result;
            }
            AspectAmounts aspects = ((RevealedAspectContainer) entity).revealedAspects();
            if (aspects != null) {
                // Tags are sorted and keyed from 1 upward, so Lua receives a list. For example,
                // revealed aspects "ignis" and "aqua" become {1="aqua", 2="ignis"}. A null aspect
                // set gives an empty table.
                for (String tag : aspects.aspects().stream().map(Aspect::tag).sorted().toList()) {
                    result.put(result.size() + 1, tag);
                }
            }
            return result;
        }

        @LuaFunction(mainThread = true)
        public int getAspectCount(String tag) throws LuaException {
            check();
            AspectAmounts values = ((RevealedAspectContainer) entity).revealedAspects();
            // Sums every entry whose tag equals the argument. An unknown tag, or a null aspect
            // set, gives 0.
            return values == null ? 0 : values.view().entrySet().stream()
                    .filter(entry -> entry.getKey().tag().equals(tag)).mapToInt(Map.Entry::getValue).sum();
        }
    }

    public static final class Transport extends Machine {
        Transport(BlockEntity entity) {
            super(entity, "tt_aspectTransport");
        }

        private EssentiaTransport pipe() throws LuaException {
            check();
            return (EssentiaTransport) entity;
        }

        private Direction face(int side) throws LuaException {
            // The side is validated before conversion, and out-of-range values raise a Lua error.
            // In each caller pipe() is evaluated before face(side), so a stale machine reports
            // unavailability ahead of a bad side.
            if (side < 0 || side > 5) throw new LuaException("Side must be in 0..5");
            return Direction.m_122376_(side);
        }

        @LuaFunction(mainThread = true)
        public boolean isConnectable(int side) throws LuaException {
            return pipe().connectable(face(side));
        }

        @LuaFunction(mainThread = true)
        public boolean canInputFrom(int side) throws LuaException {
            return pipe().canInput(face(side));
        }

        @LuaFunction(mainThread = true)
        public boolean canOutputTo(int side) throws LuaException {
            return pipe().canOutput(face(side));
        }

        @LuaFunction(mainThread = true)
        public String getSuctionType(int side) throws LuaException {
            Aspect aspect = pipe().suctionType(face(side));
            return aspect == null ? null : aspect.tag();
        }

        @LuaFunction(mainThread = true)
        public int getSuctionAmount(int side) throws LuaException {
            return pipe().suction(face(side));
        }

        @LuaFunction(mainThread = true)
        public String getEssentiaType(int side) throws LuaException {
            Aspect aspect = pipe().essentiaType(face(side));
            return aspect == null ? null : aspect.tag();
        }

        @LuaFunction(mainThread = true)
        public int getEssentiaAmount(int side) throws LuaException {
            return pipe().essentiaAmount(face(side));
        }

        @LuaFunction(mainThread = true)
        public int getMinimumSuction() throws LuaException {
            return pipe().minimumSuction();
        }
    }

    public static final class Tablet extends Machine {
        Tablet(TabletEntity entity) {
            super(entity, "tt_animationTablet");
        }

        private TabletEntity tablet() throws LuaException {
            check();
            return (TabletEntity) entity;
        }

        @LuaFunction(mainThread = true) public boolean getRedstone() throws LuaException { return tablet().redstone(); }
        /**
         * The setters for redstone and left-click each pass the other flag's current value back to
         * configure. This way each setter changes only its own flag.
         */
        @LuaFunction(mainThread = true) public void setRedstone(boolean redstone) throws LuaException { var tablet = tablet(); tablet.configure(tablet.leftClick(), redstone); }
        @LuaFunction(mainThread = true) public boolean getLeftClick() throws LuaException { return tablet().leftClick(); }
        @LuaFunction(mainThread = true) public void setLeftClick(boolean leftClick) throws LuaException { var tablet = tablet(); tablet.configure(leftClick, tablet.redstone()); }
        /**
         * Rotation is the facing's index minus 2, and setRotation adds 2 back. Lua value 0..3
         * therefore maps to indices 2..5. For example, setRotation(1) sets the direction for index
         * 3, and getRotation then returns 1.
         */
        @LuaFunction(mainThread = true) public int getRotation() throws LuaException { return tablet().m_58900_().m_61143_(TabletBlock.FACING).m_122411_() - 2; }
        @LuaFunction(mainThread = true) public void setRotation(int rotation) throws LuaException {
            if (rotation < 0 || rotation > 3) throw new LuaException("Rotation must be in 0..3");
            tablet().rotation(Direction.m_122376_(rotation + 2));
        }
        /**
         * Looks only at item slot 0. m_41619_ is negated, so an empty stack there gives false.
         */
        @LuaFunction(mainThread = true) public boolean hasItem() throws LuaException { return !tablet().items.getStackInSlot(0).m_41619_(); }
        @LuaFunction(mainThread = true) public boolean trigger() throws LuaException { return tablet().trigger(); }
    }

    public static class Magnet extends Machine {
        Magnet(MagnetEntity entity) {
            super(entity, "tt_magnet");
        }

        @LuaFunction(mainThread = true) public boolean isPulling() throws LuaException { check(); return ((MagnetEntity) entity).pulling(); }
        @LuaFunction(mainThread = true) public void setPulling(boolean pulling) throws LuaException { check(); ((MagnetEntity) entity).pulling(pulling); }
        @LuaFunction(mainThread = true) public int getSignal() throws LuaException { check(); return ((MagnetEntity) entity).signal(); }
    }

    public static final class MobMagnet extends Magnet {
        MobMagnet(MagnetEntity entity) {
            super(entity);
        }

        /**
         * Only mob magnets carry these two functions. Plain magnets expose just the pulling flag
         * and the signal.
         */
        @LuaFunction(mainThread = true) public boolean getAdultSearch() throws LuaException { check(); return ((MagnetEntity) entity).adult(); }
        @LuaFunction(mainThread = true) public void setAdultSearch(boolean adultSearch) throws LuaException { check(); ((MagnetEntity) entity).adult(adultSearch); }
    }

    public static final class Brain extends Machine {
        Brain(BrainJarBlockEntity entity) {
            super(entity, "tt_braininajar");
        }

        @LuaFunction(mainThread = true) public int getXP() throws LuaException { check(); return ((BrainJarBlockEntity) entity).experience(); }
    }

    public static final class Deconstructor extends Machine {
        Deconstructor(DeconstructionTableBlockEntity entity) {
            super(entity, "tt_deconstructor");
        }

        @LuaFunction(mainThread = true) public boolean hasItem() throws LuaException { check(); return !((DeconstructionTableBlockEntity) entity).m_8020_(0).m_41619_(); }
        /**
         * hasAspect and getAspect both read pending(). getAspect returns nil to Lua when nothing
         * is pending.
         */
        @LuaFunction(mainThread = true) public boolean hasAspect() throws LuaException { check(); return ((DeconstructionTableBlockEntity) entity).pending() != null; }
        @LuaFunction(mainThread = true) public String getAspect() throws LuaException {
            check(); var aspect = ((DeconstructionTableBlockEntity) entity).pending(); return aspect == null ? null : aspect.tag();
        }
    }

    public static final class Ear extends Machine {
        Ear(ArcaneEarBlockEntity entity) {
            super(entity, "tt_arcaneear");
        }

        @LuaFunction(mainThread = true) public int getNote() throws LuaException { check(); return ((ArcaneEarBlockEntity) entity).note(); }
        @LuaFunction(mainThread = true) public void setNote(int note) throws LuaException {
            // Notes outside 0..24 are rejected, which gives 25 values.
            check(); if (note < 0 || note > 24) throw new LuaException("Note must be in 0..24");
            var ear = (ArcaneEarBlockEntity) entity;
            // The note is reached by repeated changePitch calls, counting forward modulo 25. For
            // example, from note 20 to 3 gives (3 - 20 + 25) % 25 = 8 calls. Asking for the
            // current note makes no calls.
            for (int i = 0, changes = (note - ear.note() + 25) % 25; i < changes; i++) ear.changePitch();
        }
    }

    public static final class Bore extends Machine {
        Bore(ArcaneBoreBlockEntity entity) {
            super(entity, "tt_arcanebore");
        }

        /**
         * Rebuilds an equipment view from the current focus and pick on each call. The getters
         * below therefore always reflect the bore's present items.
         */
        private ArcaneBoreEquipment equipment() throws LuaException {
            check();
            var bore = (ArcaneBoreBlockEntity) entity;
            return ArcaneBoreEquipment.inspect(bore.focus(), bore.pick());
        }

        @LuaFunction(mainThread = true) public boolean hasPickaxe() throws LuaException { return equipment().pickPresent(); }
        @LuaFunction(mainThread = true) public boolean hasFocus() throws LuaException { return equipment().focusPresent(); }
        @LuaFunction(mainThread = true) public boolean isPickaxeBroken() throws LuaException {
            // True only when the pick passes m_41763_ and its m_41773_ plus one reaches m_41776_.
            // A stack failing the first test is never reported broken.
            check(); ItemStack pick = ((ArcaneBoreBlockEntity) entity).pick(); return pick.m_41763_() && pick.m_41773_() + 1 >= pick.m_41776_();
        }
        @LuaFunction(mainThread = true) public boolean isWorking() throws LuaException {
            var equipment = equipment(); var bore = (ArcaneBoreBlockEntity) entity; ArcaneBoreWork.Base base = bore.base();
            // Needs a base, a pick that the equipment can dig with, and m_276867_ holding at
            // either the bore's position or the base's position.
            return base != null && equipment.canDig(bore.pick()) && (bore.m_58904_().m_276867_(bore.m_58899_())
                    || bore.m_58904_().m_276867_(base.pos()));
        }
        @LuaFunction(mainThread = true) public int getRadius() throws LuaException { return equipment().width(); }
        @LuaFunction(mainThread = true) public int getSpeed() throws LuaException { return equipment().speed(); }
        @LuaFunction(mainThread = true) public boolean hasNativeClusters() throws LuaException { return equipment().dowsing(); }
        @LuaFunction(mainThread = true) public int getFortune() throws LuaException { return equipment().fortune(); }
        @LuaFunction(mainThread = true) public boolean hasSilkTouch() throws LuaException { return equipment().silk(); }
    }
}
