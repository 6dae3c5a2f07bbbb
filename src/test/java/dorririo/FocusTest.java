/*
 * Checks the telekinesis and flight wand foci against the aer vis on the wand. wand attaches a
 * focus and sets the given aer and 100 perditio, and aer reads back what is left. Telekinesis
 * charges only on use ticks that find items and pulls them toward the player. Flight charges per
 * launch, needs enough aer and is switched by TinkererConfig.FLIGHT.
 */
package dorririo;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.TCAspects;
import tc4revival.content.TCArcane;
import tc4revival.content.WandFocusItem;

class FocusTest {
    private static ItemStack wand(RegistryObject<net.minecraft.world.item.Item> focus, int aer) {
        final var wand = new ItemStack(TCArcane.WAND.get());
        WandFocusItem.attach(wand, new ItemStack(focus.get()));
        TCArcane.WAND.get().setVis(wand, TCAspects.catalog().require("aer"), aer);
        TCArcane.WAND.get().setVis(wand, TCAspects.catalog().require("perditio"), 100);
        return wand;
    }

    private static int aer(ItemStack wand) { return TCArcane.WAND.get().vis(wand, TCAspects.catalog().require("aer")); }

    @Test
    void telekinesisChargesEachUseTickThatFindsItemsAndPullsThem() {
        final var level = Host.start();
        final var player = Host.player(level, 0, 64, 0);
        final var wand = wand(Tinkerer.TELEKINESIS, 7);
        player.m_21008_(MAIN_HAND, wand);
        // Starting to use the wand must set the using hand before the use ticks below run.
        TCArcane.WAND.get().m_7203_(level, player, MAIN_HAND);
        assertEquals(MAIN_HAND, player.usingHand);
        final var item = new ItemEntity(level, 0, 65, 9, new ItemStack(Items.f_42517_));
        level.m_7967_(item);
        // The use tick with the item nine blocks along z takes 7 - 2 = 5 aer and gives the item
        // negative z motion, back toward the player.
        TCArcane.WAND.get().m_5929_(level, player, wand, 100);
        assertEquals(2, aer(wand));
        assertTrue(item.m_20184_().f_82481_ < 0);
        item.m_20256_(Vec3.f_82478_);
        // With only 2 aer left, this tick cannot pay, so the zeroed motion stays zero.
        TCArcane.WAND.get().m_5929_(level, player, wand, 99);
        assertEquals(Vec3.f_82478_, item.m_20184_());
        item.m_146870_();
        TCArcane.WAND.get().setVis(wand, TCAspects.catalog().require("aer"), 50);
        // With the item gone and nothing in reach, a tick with 50 aer charges nothing.
        TCArcane.WAND.get().m_5929_(level, player, wand, 98);
        assertEquals(50, aer(wand));
    }

    @Test
    void flightLaunchesThePlayerAlongItsLookWhenAllowedAndPaid() {
        final var level = Host.start();
        final var player = Host.player(level, 0, 64, 0);
        player.setLook(new Vec3(1, 0, 0));
        final var wand = wand(Tinkerer.FLIGHT, 20);
        player.m_21008_(MAIN_HAND, wand);
        TCArcane.WAND.get().m_7203_(level, player, MAIN_HAND);
        // A launch along look (1, 0, 0) gives x motion 2/3 and costs 20 - 5 = 15 aer. It also
        // sends a motion packet to the player's connection.
        assertEquals(2.0 / 3.0, player.m_20184_().f_82479_, 1e-6);
        assertEquals(5, aer(wand));
        assertTrue(player.f_8906_.sent.get(0) instanceof ClientboundSetEntityMotionPacket);
        player.m_20256_(Vec3.f_82478_);
        // 5 aer does not pay for a launch, so the player stays still.
        TCArcane.WAND.get().m_7203_(level, player, MAIN_HAND);
        assertEquals(Vec3.f_82478_, player.m_20184_());
        TCArcane.WAND.get().setVis(wand, TCAspects.catalog().require("aer"), 20);
        // The switch is reset in finally so that a failed assertion cannot leave flight off for
        // later tests. While it is off, use passes and charges nothing.
        try {
            TinkererConfig.FLIGHT.set(false);
            assertEquals(InteractionResult.PASS, TCArcane.WAND.get().m_7203_(level, player, MAIN_HAND).result());
            assertEquals(20, aer(wand));
        } finally {
            TinkererConfig.FLIGHT.set(true);
        }
    }
}
