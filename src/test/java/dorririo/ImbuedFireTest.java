/*
 * Tests how imbued-fire rules turn a block into another block or into nothing. Each test starts
 * its own level through Host.start. The transform helper places a state at AT and then asks
 * ImbuedFireRules.transform, so the rule reads the block from the world. Pack rows made by
 * Host.pack are read at start, and rows that fail are recorded in PackDataProblems. The cake
 * config switch turns built-in rules on and off. The ordo rule finds a storage block by ore tag,
 * or else compresses or smelts the block's drops. The test blocks and items are static, so every
 * test in the class shares them.
 */
package dorririo;

import static dorririo.Host.id;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import thaumcraft.api.data.PackDataProblems;

class ImbuedFireTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    /**
     * Each block is registered under a test: id when the class loads, so all tests here see the
     * same six blocks; the strength values are the same for all of them.
     */
    private static final Block TIN_ORE = block("tin_ore"), TIN_BLOCK = block("tin_block"), COPPER_ORE = block("copper_ore"),
            COPPER_BLOCK = block("copper_block"), IRON_ORE = block("iron_ore"), IRON_BLOCK = block("iron_block");
    /**
     * Plain items with no behaviour of their own. In the ordo chain, NUGGET is compressed in one
     * step, while RAW is first smelted to INGOT and then compressed.
     */
    private static final Item NUGGET = new Item(new Item.Properties()), RAW = new Item(new Item.Properties()), INGOT = new Item(new Item.Properties());

    private static Block block(String name) {
        final var block = new Block(Properties.m_284310_().m_60913_(3F, 3F));
        ForgeRegistries.BLOCKS.register(id("test:" + name), block);
        return block;
    }

    /** Takes containers where every slot holds the input. */
    private static Recipe<Container> recipe(Item input, ItemLike output) {
        // Matching walks every slot, so one slot holding anything else fails the match. A
        // container with zero slots matches, because the loop never runs. The result is always a
        // new stack of output and ignores the container.
        return new Recipe<>() {
            @Override public boolean m_5818_(Container container, Level level) {
                for (int slot = 0; slot < container.m_6643_(); slot++) if (!container.m_8020_(slot).m_150930_(input)) return false;
                return true;
            }
            @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return new ItemStack(output); }
        };
    }

    /**
     * The state goes into the level first because transform reads the block at AT, not a state
     * argument. The tests expect null both for a removing row and for a block that has no rule.
     */
    private static BlockState transform(ServerLevel level, String aspect, BlockState state) {
        level.m_7731_(AT, state, 3);
        return ImbuedFireRules.transform(aspect, level, AT);
    }

    @Test
    void aFireTurnsItsNeighboursAndGoesOut() {
        final var level = Host.start();
        // The neighbours are placed before the fire, so the fire's one call below already sees
        // them.
        level.m_7731_(AT.m_7494_(), Blocks.f_49992_.m_49966_(), 3);
        level.m_7731_(AT.m_7495_(), Blocks.f_50752_.m_49966_(), 3);
        final var fire = Tinkerer.FIRES.get("ignis").get();
        level.m_7731_(AT, fire.m_49966_(), 3);
        // This calls m_213898_ on the fire once, with the level's random source. Afterwards the
        // test expects the block above to have changed, the block below to be unchanged and AT to
        // be empty.
        fire.m_213898_(fire.m_49966_(), level, AT, level.f_46441_);
        assertTrue(level.m_8055_(AT.m_7494_()).m_60713_(Blocks.f_50058_));
        assertTrue(level.m_8055_(AT.m_7495_()).m_60713_(Blocks.f_50752_));
        assertTrue(level.m_8055_(AT).m_60795_());
    }

    @Test
    void rowsReplaceAndRemoveAndCakeRulesFollowTheConfig(@TempDir Path dir) throws Exception {
        // Four rows go into one imbued_fire pack: a replacement, a removal, a vacuos row and a row
        // whose from block is not registered.
        final var level = Host.start(Host.pack(dir, "imbued_fire", String.join(",",
                "{\"aspect\":\"perditio\",\"from\":\"minecraft:stone\",\"to\":\"minecraft:sand\"}",
                "{\"aspect\":\"terra\",\"from\":\"minecraft:gravel\",\"remove\":true}",
                "{\"aspect\":\"vacuos\",\"from\":\"minecraft:sand\",\"to\":\"minecraft:dirt\"}",
                "{\"aspect\":\"aer\",\"from\":\"minecraft:nothing\",\"to\":\"minecraft:dirt\"}")));
        // Two of the four rows are expected to be recorded as problems; the checks below use only
        // the perditio and terra rows.
        assertEquals(2, PackDataProblems.get("imbued_fire").size());
        assertTrue(transform(level, "perditio", Blocks.f_50069_.m_49966_()).m_60713_(Blocks.f_49992_));
        assertNull(transform(level, "terra", Blocks.f_49994_.m_49966_()));
        // No pack row names aqua, so this result comes from a built-in rule, which the cake switch
        // below controls.
        assertTrue(transform(level, "aqua", Blocks.f_50493_.m_49966_()).m_60713_(Blocks.f_50145_));
        // The config value is global for the run, so the finally block puts back the default that
        // later checks expect.
        try {
            TinkererConfig.FIRE_CAKE.set(false);
            assertNull(transform(level, "aqua", Blocks.f_50493_.m_49966_()));
            // result is asked about the very state the aqua rule produced above. It still answers
            // true while the switch is off, unlike transform.
            assertTrue(ImbuedFireRules.result("aqua", Blocks.f_50145_.m_49966_()));
        } finally {
            TinkererConfig.FIRE_CAKE.set(true);
        }
        assertNull(transform(level, "perditio", Blocks.f_50752_.m_49966_()));
        // A liquid state with its level property set to 3 gets no ordo result.
        assertNull(transform(level, "ordo", Blocks.f_49990_.m_49966_().m_61124_(LiquidBlock.f_54688_, 3)));
    }

    @Test
    void ordoFindsAStorageBlockByOreTagElseCompressesOrSmeltsTheDrop() {
        final var level = Host.start();
        final var tags = ForgeRegistries.BLOCKS.tags();
        // The ore tag and the storage tag share the tin suffix, so ordo maps TIN_ORE straight to
        // TIN_BLOCK without looking at drops or recipes.
        tags.bind(BlockTags.create(id("forge:ores/tin")), TIN_ORE);
        tags.bind(BlockTags.create(id("forge:storage_blocks/tin")), TIN_BLOCK);
        assertTrue(transform(level, "ordo", TIN_ORE.m_49966_()).m_60713_(TIN_BLOCK));
        // COPPER_ORE has no tags, so ordo falls back to its drop of two nuggets. The only f_44107_
        // recipe accepts nuggets and yields a block item for COPPER_BLOCK, and that item's block
        // becomes the result.
        level.drops.put(COPPER_ORE, List.of(new ItemStack(NUGGET, 2)));
        level.m_7465_().add(RecipeType.f_44107_, recipe(NUGGET, new BlockItem(COPPER_BLOCK, new Item.Properties())));
        assertTrue(transform(level, "ordo", COPPER_ORE.m_49966_()).m_60713_(COPPER_BLOCK));
        // Here it takes two recipes: the f_44108_ recipe turns RAW into INGOT, then the f_44107_
        // recipe turns INGOT into the IRON_BLOCK item.
        level.drops.put(IRON_ORE, List.of(new ItemStack(RAW)));
        level.m_7465_().add(RecipeType.f_44108_, recipe(RAW, INGOT));
        level.m_7465_().add(RecipeType.f_44107_, recipe(INGOT, new BlockItem(IRON_BLOCK, new Item.Properties())));
        assertTrue(transform(level, "ordo", IRON_ORE.m_49966_()).m_60713_(IRON_BLOCK));
        // With two different kinds of drop, ordo gives null even though each kind has a recipe.
        level.drops.put(IRON_BLOCK, List.of(new ItemStack(RAW), new ItemStack(NUGGET)));
        assertNull(transform(level, "ordo", IRON_BLOCK.m_49966_()));
        // A block with no tag, no stored drops and no recipe gives null.
        assertNull(transform(level, "ordo", Blocks.f_50069_.m_49966_()));
        // The tag lookup belongs to ordo only, so terra on the same tagged ore gives null.
        assertNull(transform(level, "terra", TIN_ORE.m_49966_()));
    }
}
