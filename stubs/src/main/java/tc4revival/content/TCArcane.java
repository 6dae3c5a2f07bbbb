// Stand-in for the base magic mod's content.
package tc4revival.content;

import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class TCArcane {
    private TCArcane() {}

    private static <T, V extends T> Supplier<V> register(IForgeRegistry<T> registry, String name, V value) {
        registry.register(new ResourceLocation("thaumcraft", name), value);
        return () -> value;
    }

    public static final Supplier<Block> NITOR = register(ForgeRegistries.BLOCKS, "nitor", new Block(Properties.m_284310_().m_60966_()));
    public static final Supplier<Block> OBSIDIAN_TOTEM = register(ForgeRegistries.BLOCKS, "obsidian_totem", new Block(Properties.m_284310_().m_60913_(50F, 1200F)));
    /** The block under the mod's machines (jar, brain jar, tables, ear, bore). */
    public static final Supplier<Block> DEVICE = register(ForgeRegistries.BLOCKS, "device", new BaseEntityBlock(Properties.m_284310_().m_60913_(2F, 2F)) {
        // The machine's block entity is put in by whoever builds it; the block makes none itself.
        @Override public BlockEntity m_142194_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) { return null; }
    });
    public static final Supplier<CastingWandItem> WAND = register(ForgeRegistries.ITEMS, "wand_casting", new CastingWandItem());
    public static final Supplier<EssentiaJarItem> JAR = register(ForgeRegistries.ITEMS, "jar", new EssentiaJarItem());
    public static final Supplier<EntityType<?>> GOLEM = register(ForgeRegistries.ENTITY_TYPES, "golem", new EntityType<GolemEntity>(0.4F, 0.95F));
    public static final Supplier<EntityType<?>> BRAINY_ZOMBIE = register(ForgeRegistries.ENTITY_TYPES, "brainy_zombie", new EntityType<BrainyZombieEntity>(0.6F, 1.95F));
    public static final BlockEntityType<BlockEntity> MACHINES = new BlockEntityType<>((pos, state) -> null, Set.of(), null);
}
