/*
 * Mod entry point that declares every block, item, block entity type and the menu as deferred
 * registry entries in static fields, then, in its constructor, attaches the four registers to the
 * mod event bus and registers the common config and the network channel. Placed blocks get a block
 * item with the same name; the crop and the fires get none. Block entity types are built from a
 * factory and the blocks they may sit on, which are looked up only when the type is made. At
 * common setup, ComputerIntegration.setup is queued only when computercraft is loaded.
 */
package dorririo;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's start: registers its content on the mod bus, its config and its network channel, and
 * joins ComputerCraft at common setup when it is loaded.
 */
@Mod("thaumic_tinkerer")
@Mod.EventBusSubscriber(modid = "thaumic_tinkerer", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class Tinkerer {
    /**
     * All four registers share the namespace "thaumic_tinkerer", so every id reads
     * thaumic_tinkerer:name.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "thaumic_tinkerer");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "thaumic_tinkerer");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "thaumic_tinkerer");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumic_tinkerer");

    /**
     * Static fields run top to bottom, so the registers must stay declared above these entries or
     * placed() would find them null.
     */
    public static final RegistryObject<Block> ENCHANTER = placed("osmotic_enchanter", EnchanterBlock::new);
    public static final RegistryObject<Block> FUNNEL = placed("funnel", FunnelBlock::new);
    /**
     * Magnet and mob magnet share MAGNET_ENTITY; MagnetEntity.mob tells them apart by block state.
     * The supplier names a field declared further down, which works because it is read only when
     * the block makes an entity.
     */
    public static final RegistryObject<Block> MAGNET = placed("magnet", () -> new MachineBlock(() -> Tinkerer.MAGNET_ENTITY.get()));
    public static final RegistryObject<Block> MOB_MAGNET = placed("mob_magnet", () -> new MachineBlock(() -> Tinkerer.MAGNET_ENTITY.get()));
    public static final RegistryObject<Block> TABLET = placed("animation_tablet", TabletBlock::new);
    public static final RegistryObject<Block> INTERFACE = placed("interface", () -> new MachineBlock(() -> Tinkerer.INTERFACE_ENTITY.get()));
    public static final RegistryObject<Block> GOLEM_CONNECTOR = placed("golem_connector", GolemConnectorBlock::new);
    public static final RegistryObject<Block> ASPECT_ANALYZER = placed("aspect_analyzer", () -> new MachineBlock(() -> Tinkerer.ASPECT_ANALYZER_ENTITY.get()));
    public static final RegistryObject<Block> INFUSED_FARMLAND = placed("infused_farmland", () -> new MachineBlock(() -> Tinkerer.INFUSED_FARMLAND_ENTITY.get()));
    // Crops grow from seeds, so they get no block item.
    public static final RegistryObject<Block> INFUSED_CROP = BLOCKS.register("infused_crop", InfusedCropBlock::new);
    /**
     * The imbued fire of each primal aspect, keyed by the aspect's tag.
     */
    public static final Map<String, RegistryObject<Block>> FIRES = fires();

    /**
     * These items follow the block items that placed() registered above.
     */
    public static final RegistryObject<Item> TELEKINESIS = ITEMS.register("focus_telekinesis", TinkererFocus.Telekinesis::new);
    public static final RegistryObject<Item> FLIGHT = ITEMS.register("focus_flight", TinkererFocus.Flight::new);
    public static final RegistryObject<Item> CONNECTOR = ITEMS.register("connector", ConnectorItem::new);
    public static final RegistryObject<Item> MOB_ESSENCE = ITEMS.register("mob_essence", MobEssenceItem::new);

    /**
     * The block RegistryObjects are resolved inside the type's supplier, when the type registry is
     * filled, not here.
     */
    public static final RegistryObject<BlockEntityType<EnchanterEntity>> ENCHANTER_ENTITY = type("osmotic_enchanter", EnchanterEntity::new, ENCHANTER);
    public static final RegistryObject<BlockEntityType<FunnelEntity>> FUNNEL_ENTITY = type("funnel", FunnelEntity::new, FUNNEL);
    /**
     * One type serves both magnet blocks.
     */
    public static final RegistryObject<BlockEntityType<MagnetEntity>> MAGNET_ENTITY = type("magnet", MagnetEntity::new, MAGNET, MOB_MAGNET);
    public static final RegistryObject<BlockEntityType<TabletEntity>> TABLET_ENTITY = type("animation_tablet", TabletEntity::new, TABLET);
    public static final RegistryObject<BlockEntityType<InterfaceEntity>> INTERFACE_ENTITY = type("interface", InterfaceEntity::new, INTERFACE);
    public static final RegistryObject<BlockEntityType<GolemConnectorEntity>> GOLEM_CONNECTOR_ENTITY = type("golem_connector", GolemConnectorEntity::new, GOLEM_CONNECTOR);
    public static final RegistryObject<BlockEntityType<AspectAnalyzerEntity>> ASPECT_ANALYZER_ENTITY = type("aspect_analyzer", AspectAnalyzerEntity::new, ASPECT_ANALYZER);
    public static final RegistryObject<BlockEntityType<InfusedFarmlandEntity>> INFUSED_FARMLAND_ENTITY = type("infused_farmland", InfusedFarmlandEntity::new, INFUSED_FARMLAND);
    public static final RegistryObject<BlockEntityType<InfusedCropEntity>> INFUSED_CROP_ENTITY = type("infused_crop", InfusedCropEntity::new, INFUSED_CROP);

    /**
     * IForgeMenuType.create gives a menu type whose factory also receives a data buffer sent with
     * the opening.
     */
    public static final RegistryObject<MenuType<EnchanterMenu>> ENCHANTER_MENU = MENUS.register("osmotic_enchanter", () -> IForgeMenuType.create(EnchanterMenu::new));

    public Tinkerer() {
        final var bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        MENUS.register(bus);
        // The config is registered as COMMON from TinkererConfig.SPEC.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TinkererConfig.SPEC);
        TinkererNetwork.register();
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // enqueueWork runs the integration on the main thread after the parallel setup stage, and
        // only when computercraft is present.
        if (ModList.get().isLoaded("computercraft")) event.enqueueWork(ComputerIntegration::setup);
    }

    /**
     * A block a player places, with its block item.
     */
    private static RegistryObject<Block> placed(String name, Supplier<Block> block) {
        // The block and its item share the name.
        final var registered = BLOCKS.register(name, block);
        // registered.get() is read inside the supplier, once the block exists.
        ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    private static Map<String, RegistryObject<Block>> fires() {
        final var fires = new LinkedHashMap<String, RegistryObject<Block>>();
        // One fire per primal, named imbued_fire_<aspect>, e.g. imbued_fire_ignis.
        for (final var aspect : CropTraits.PRIMALS)
            fires.put(aspect, BLOCKS.register("imbued_fire_" + aspect, () -> new ImbuedFireBlock(aspect)));
        // Unmodifiable and in PRIMALS order.
        return Collections.unmodifiableMap(fires);
    }

    @SafeVarargs
    private static <T extends BlockEntity> RegistryObject<BlockEntityType<T>> type(String name,
            BlockEntityType.BlockEntitySupplier<T> factory, RegistryObject<Block>... blocks) {
        return BLOCK_ENTITIES.register(name, () -> new BlockEntityType<>(factory,
                Arrays.stream(blocks).map(RegistryObject::get).collect(Collectors.toSet()), null));
    }
}
