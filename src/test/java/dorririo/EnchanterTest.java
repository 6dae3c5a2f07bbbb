/*
 * Exercises the osmotic enchanter end to end in a started host. The tests cover clicking a choice
 * on its screen and paying per tick until the item is enchanted, and the rules for starting and
 * for forfeiting payment. They also cover paging and scrolling with revisioned options and the
 * catalog built from data pack rows, including its problems and size limit. pillars and altar
 * build the shared world setup. Each test starts its own server, and enchantments the tests
 * register are guarded by containsKey so a repeated run does not register them twice.
 */
package dorririo;

import static dorririo.Host.id;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tc4revival.aspect.TCAspects;
import tc4revival.content.TCArcane;
import thaumcraft.api.data.PackDataProblems;

class EnchanterTest {
    private static final BlockPos ALTAR = new BlockPos(0, 64, 0);
    /**
     * The test enchantments apply only to stacks this predicate matches, which is the same item
     * the altar holds in slot 0.
     */
    private static final Predicate<ItemStack> PICKS = stack -> stack.m_150930_(Items.f_42390_);

    /** Nitor on two obsidian totems, beside the altar. */
    private static void pillars(ServerLevel level) {
        // i from 0 to 5 puts the six columns at x from -3 to 2, three blocks along z from the
        // altar. The second test removes the nitor at x -3, which sits at height 2, on top of the
        // two totems.
        for (int i = 0; i < 6; i++) {
            final var base = ALTAR.m_7918_(i - 3, 0, 3);
            level.m_7731_(base, TCArcane.OBSIDIAN_TOTEM.get().m_49966_(), 3);
            level.m_7731_(base.m_7494_(), TCArcane.OBSIDIAN_TOTEM.get().m_49966_(), 3);
            level.m_7731_(base.m_6630_(2), TCArcane.NITOR.get().m_49966_(), 3);
        }
    }

    private static EnchanterEntity altar(ServerLevel level) {
        final EnchanterEntity altar = Host.place(level, ALTAR, Tinkerer.ENCHANTER);
        // insertItem returns what did not fit, so an empty result means the whole stack went in.
        assertTrue(altar.items.insertItem(0, new ItemStack(Items.f_42390_), false).m_41619_());
        final var wand = new ItemStack(TCArcane.WAND.get());
        // Every primal gets 1000 vis, which is enough for every cost here. The first test ends
        // with ordo at 1000 - 11 = 989.
        for (final var primal : CropTraits.PRIMALS) TCArcane.WAND.get().setVis(wand, TCAspects.catalog().require(primal), 1000);
        assertTrue(altar.items.insertItem(1, wand, false).m_41619_());
        return altar;
    }

    @Test
    void playerPicksOnTheScreenAndTheWandPaysUntilTheItemIsEnchanted() {
        final var level = Host.start();
        final var player = Host.player(level, 0.5, 64, 2.5);
        Minecraft.m_91087_().join(player);
        pillars(level);
        final var altar = altar(level);
        Tinkerer.ENCHANTER.get().m_6227_(altar.m_58900_(), level, ALTAR, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(ALTAR.m_252807_(), Direction.UP, ALTAR, false));
        // The cast fails if using the altar did not leave an EnchanterScreen open on the client
        // side of the host.
        final var screen = (EnchanterScreen) Minecraft.m_91087_().f_91080_;
        assertEquals(id("minecraft:efficiency"), screen.menu().options.get(0).enchantment());
        // Screen at (125, 37): the first choice, then its raise button on the rail, then start.
        assertTrue(screen.m_6375_(160, 92, 0));
        assertTrue(screen.m_6375_(333, 34, 0));
        screen.m_88315_(new GuiGraphics(), 0, 0, 0);
        assertEquals(Map.of(id("minecraft:efficiency"), 2), altar.selected());
        // Efficiency at level 2 costs 11 ordo and 11 terra, matching efficiency.cost(2) in the
        // catalog test.
        assertEquals(Map.of("ordo", 11, "terra", 11), altar.costs());
        assertTrue(screen.m_6375_(277, 71, 0));
        assertTrue(altar.working());
        // The loop stops as soon as work ends, and the 100-tick bound makes a stuck altar fail the
        // checks below instead of hanging.
        for (int tick = 0; tick < 100 && altar.working(); tick++) level.tick();
        assertEquals(Map.of(Enchantments.f_44984_, 2), EnchantmentHelper.m_44831_(altar.items.getStackInSlot(0)));
        // 11 ordo paid out of 1000 leaves 989, so the wand pays exactly the listed cost and no
        // more.
        assertEquals(989, TCArcane.WAND.get().vis(altar.items.getStackInSlot(1), TCAspects.catalog().require("ordo")));
        // A finished job clears both the selection and the costs, so the next job starts empty.
        assertTrue(altar.selected().isEmpty() && altar.costs().isEmpty());
    }

    @Test
    void startNeedsAChoiceAndPillarsAndLosingEitherForfeitsThePayment() {
        final var level = Host.start();
        final var player = Host.player(level, 0.5, 64, 2.5);
        final var altar = altar(level);
        // With nothing chosen, start fails and sends the select message to the player.
        assertFalse(altar.start(player));
        assertTrue(altar.choose(player, id("minecraft:unbreaking"), 3));
        // The second choice is refused, so only unbreaking 3 stays selected.
        assertFalse(altar.choose(player, id("minecraft:sharpness"), 1));
        // Without pillars, start fails again, this time with the pillars message, which is styled
        // red.
        assertFalse(altar.start(player));
        final var messages = player.messages.stream().map(Object::toString).toList();
        assertEquals(List.of("dorririo.enchanter.select", "dorririo.enchanter.pillars"), messages);
        assertEquals(ChatFormatting.RED, ((MutableComponent) player.messages.get(1)).style);
        pillars(level);
        assertTrue(altar.start(player));
        // While work runs, the automation handler gives nothing out of slot 0 and refuses a stack
        // for slot 1 in a simulated insert.
        final var automation = altar.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve().get();
        assertTrue(automation.extractItem(0, 1, false).m_41619_());
        assertFalse(automation.insertItem(1, new ItemStack(Items.f_42517_), true).m_41619_());
        // Five ticks pay 5 units in total. A save and load in between keeps both the working flag
        // and the paid amounts.
        for (int tick = 0; tick < 5; tick++) level.tick();
        final var loaded = new EnchanterEntity(ALTAR, altar.m_58900_());
        loaded.m_142466_(altar.m_187482_());
        assertTrue(loaded.working());
        assertEquals(altar.paid(), loaded.paid());
        assertEquals(5, altar.paid().values().stream().mapToInt(Integer::intValue).sum());
        // Removing the nitor of the first column stops the work on the next tick and forfeits what
        // was paid, but keeps the selection for a restart.
        level.m_7731_(ALTAR.m_7918_(-3, 2, 3), Blocks.f_50016_.m_49966_(), 3);
        level.tick();
        assertFalse(altar.working());
        assertTrue(altar.paid().isEmpty());
        assertEquals(Map.of(id("minecraft:unbreaking"), 3), altar.selected());
        pillars(level);
        assertTrue(altar.start(player));
        level.tick();
        // Swapping the item in slot 0 during work stops it the same way and also clears the
        // payment.
        altar.items.setStackInSlot(0, new ItemStack(Items.f_42388_));
        level.tick();
        assertFalse(altar.working());
        assertTrue(altar.paid().isEmpty());
        // Breaking the altar drops its two stacks as item entities and removes its block entity.
        level.m_7731_(ALTAR, Blocks.f_50016_.m_49966_(), 3);
        assertEquals(2, level.entities.stream().filter(ItemEntity.class::isInstance).count());
        assertNull(level.m_7702_(ALTAR));
    }

    @Test
    void screenPagesHoldSixteenChoicesTheRailScrollsAndOlderOptionsAreDropped(@TempDir Path dir) throws Exception {
        // Twenty extra enchantments, with efficiency and unbreaking, make 22 choices, more than
        // one page of sixteen.
        for (int i = 0; i < 20; i++)
            if (!ForgeRegistries.ENCHANTMENTS.containsKey(id("test:page" + i)))
                ForgeRegistries.ENCHANTMENTS.register(id("test:page" + i), new Enchantment(1, null, PICKS));
        // The pack holds one row per test enchantment, each costing 1 ordo.
        final var level = Host.start(Host.pack(dir, "osmotic_enchantments", IntStream.range(0, 20)
                .mapToObj(i -> "{\"enchantment\":\"test:page" + i + "\",\"aspects\":{\"ordo\":1}}").collect(Collectors.joining(","))));
        final var player = Host.player(level, 0.5, 64, 2.5);
        Minecraft.m_91087_().join(player);
        final var altar = altar(level);
        Tinkerer.ENCHANTER.get().m_6227_(altar.m_58900_(), level, ALTAR, player, InteractionHand.MAIN_HAND, null);
        final var screen = (EnchanterScreen) Minecraft.m_91087_().f_91080_;
        // 22 choices: with more than eight on a page, the first eight move up a row.
        assertTrue(screen.m_6375_(160, 68, 0));
        assertTrue(screen.m_6375_(150, 95, 0));
        // Page two starts at the 17th remaining choice, which in id order is test:page5.
        assertTrue(screen.m_6375_(160, 92, 0));
        assertEquals(List.of(id("minecraft:efficiency"), id("test:page5")), List.copyOf(altar.selected().keySet()));
        // This click adds no choice, since the nine clicks after it take the selection from 2 to
        // 11.
        assertTrue(screen.m_6375_(130, 95, 0));
        for (int i = 0; i < 9; i++) assertTrue(screen.m_6375_(160, 68, 0));
        assertEquals(11, altar.selected().size());
        // With 11 selections, the rail is 6 * 26 + 24 = 180 high.
        assertEquals(6 * 26 + 24, screen.selectionRailBounds().get(0).height());
        // A one-step scroll over the rail is handled. The same scroll at x 10, off the rail, is
        // not.
        assertTrue(screen.m_6050_(310, 50, -1));
        // The rail now starts at its second row, unbreaking, whose icon clears it.
        assertTrue(screen.m_6375_(306, 38, 0));
        assertEquals(10, altar.selected().size());
        assertFalse(altar.selected().containsKey(id("minecraft:unbreaking")));
        assertFalse(screen.m_6050_(10, 50, -1));
        final var menu = screen.menu();
        final var options = List.of(new EnchanterCatalog.Entry(id("minecraft:unbreaking"), "", id("a:b"), Map.of("ordo", 1)));
        // Options sent with revision 1 leave the menu's list unchanged, and the same options sent
        // with revision 2 replace it.
        EnchanterScreen.receive(new TinkererNetwork.EnchanterOptions(menu.f_38840_, 1, options));
        assertFalse(options.equals(menu.options));
        EnchanterScreen.receive(new TinkererNetwork.EnchanterOptions(menu.f_38840_, 2, options));
        assertEquals(options, menu.options);
        // The server's menu is still at revision 1, so an action sent with revision 2 is dropped.
        TinkererNetwork.enchanterAction(menu.f_38840_, 2, 2);
        assertEquals(10, altar.selected().size());
    }

    @Test
    void catalogRowsAddPatchAndRemoveWithinTheirLimits(@TempDir Path dir) throws Exception {
        // frost enters the catalog through BasesEnchantments once thaumicbases counts as loaded.
        // The patch row below then replaces its base with aqua 3.
        if (!ForgeRegistries.ENCHANTMENTS.containsKey(id("thaumicbases:frost")))
            ForgeRegistries.ENCHANTMENTS.register(id("thaumicbases:frost"), new Enchantment(2, null, stack -> false));
        ModList.get().add("thaumicbases");
        // The rows are, in order: remove smite, patch efficiency's research, and patch frost. Six
        // rows follow that each leave one problem, the last being an icon too large for the client
        // snapshot.
        Host.start(Host.pack(dir, "osmotic_enchantments", String.join(",",
                "{\"id\":\"minecraft:smite\",\"remove\":true}",
                "{\"enchantment\":\"minecraft:efficiency\",\"patch\":true,\"research\":\"SIGHT\",\"research_alternatives\":[\"OTHER\"]}",
                "{\"enchantment\":\"thaumicbases:frost\",\"patch\":true,\"aspects\":{\"aqua\":3}}",
                "{\"enchantment\":\"minecraft:unknown\",\"aspects\":{\"ordo\":1}}",
                "{\"enchantment\":\"minecraft:sharpness\",\"aspects\":{\"nothing\":1}}",
                "{\"enchantment\":\"minecraft:sharpness\",\"aspects\":{}}",
                "{\"enchantment\":\"minecraft:sharpness\",\"aspects\":{\"ordo\":0}}",
                "{\"enchantment\":\"minecraft:smite\",\"patch\":true}",
                "{\"enchantment\":\"minecraft:sharpness\",\"icon\":\"a:" + "b".repeat(240_000) + "\",\"aspects\":{\"ordo\":1}}")));
        final var entries = EnchanterCatalog.entries();
        // The resulting order puts frost first and efficiency after sharpness, and smite is gone
        // after its remove row.
        assertEquals(List.of("thaumicbases:frost", "minecraft:sharpness", "minecraft:efficiency", "minecraft:unbreaking"),
                entries.keySet().stream().map(Object::toString).toList());
        assertEquals(Map.of("aqua", 3), entries.get(id("thaumicbases:frost")).base());
        final var efficiency = entries.get(id("minecraft:efficiency"));
        assertEquals(Map.of("ordo", 4, "terra", 4), efficiency.base());
        // Efficiency is locked unless an unlocked key is SIGHT or an alternative, while sharpness
        // has no research and is unlocked even when no key is.
        assertFalse(efficiency.unlocked(key -> false));
        assertTrue(efficiency.unlocked("OTHER"::equals));
        assertTrue(entries.get(id("minecraft:sharpness")).unlocked(key -> false));
        // cost(2) turns the base of 4 ordo and 4 terra into 11 of each, and a base of 45 ordo into
        // 126. cost(6) is out of range and throws.
        assertEquals(Map.of("ordo", 11, "terra", 11), efficiency.cost(2));
        assertEquals(Map.of("ordo", 126), new EnchanterCatalog.Entry(id("minecraft:efficiency"), "", id("a:b"), Map.of("ordo", 45)).cost(2));
        assertThrows(IllegalArgumentException.class, () -> efficiency.cost(6));
        // Problems are matched in row order by suffix, because each message starts with a prefix
        // of its own.
        final var expected = List.of("enchantment: unknown minecraft:unknown", "aspects: unknown nothing",
                "aspects requires 1..256 keys of at most 256 characters", "ordo must be an integer in 1..100000",
                "missing enchantment to patch: minecraft:smite", "client snapshot size limit exceeded");
        final var problems = PackDataProblems.get("osmotic_enchantments");
        assertEquals(expected.size(), problems.size(), problems.toString());
        for (int i = 0; i < expected.size(); i++) assertTrue(problems.get(i).endsWith(expected.get(i)), problems.get(i));
    }

    @Test
    void catalogHoldsAtMost4096Enchantments(@TempDir Path dir) throws Exception {
        // 4097 rows is one past the limit: the catalog keeps 4096, and the last problem names the
        // limit.
        for (int i = 0; i < 4097; i++)
            if (!ForgeRegistries.ENCHANTMENTS.containsKey(id("test:cap" + i)))
                ForgeRegistries.ENCHANTMENTS.register(id("test:cap" + i), new Enchantment(1, null, PICKS));
        Host.start(Host.pack(dir, "osmotic_enchantments", IntStream.range(0, 4097)
                .mapToObj(i -> "{\"enchantment\":\"test:cap" + i + "\",\"icon\":\"a:b\",\"aspects\":{\"ordo\":1}}").collect(Collectors.joining(","))));
        assertEquals(4096, EnchanterCatalog.entries().size());
        final var problems = PackDataProblems.get("osmotic_enchantments");
        assertTrue(problems.get(problems.size() - 1).endsWith("at most 4096 enchantments are supported"), problems.toString());
    }
}
