/*
 * Tests the essentia funnel standing on a hopper. A jar put in pours its essentia one unit a tick
 * into the jar the hopper faces, and a second use gives the jar back. hopperAndJar builds the
 * shared setup: a hopper at y 63 facing east, with an essentia jar block entity one block east
 * that gets the essentia. jar makes a jar item holding the given contents. The second test covers
 * which jars pour, which sides of the funnel accept or give up a jar, and the target's aspect
 * filter.
 */
package dorririo;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.EssentiaJarBlockEntity;
import tc4revival.content.TCArcane;

class FunnelTest {
    private static final BlockPos HOPPER = new BlockPos(0, 63, 0);
    private static final AspectAmounts IGNIS = new AspectAmounts().add(TCAspects.catalog().require("ignis"), 3);

    private static EssentiaJarBlockEntity hopperAndJar(ServerLevel level) {
        // Facing east points the hopper at the target block entity one block along x.
        level.m_7731_(HOPPER, Blocks.f_50332_.m_49966_().m_61124_(HopperBlock.f_54021_, Direction.EAST), 3);
        final var target = new EssentiaJarBlockEntity(HOPPER.m_7918_(1, 0, 0), TCArcane.DEVICE.get().m_49966_());
        level.m_151523_(target);
        return target;
    }

    private static ItemStack jar(AspectAmounts contents) { return TCArcane.JAR.get().withContents(new ItemStack(TCArcane.JAR.get()), contents); }

    @Test
    void aJarPutInPoursOneUnitATickIntoTheJarTheHopperFacesAndComesBackOut() {
        final var level = Host.start();
        final var player = Host.player(level, 0, 64, 0);
        final var target = hopperAndJar(level);
        final FunnelEntity funnel = Host.place(level, HOPPER.m_7494_(), Tinkerer.FUNNEL);
        player.m_21008_(MAIN_HAND, jar(IGNIS));
        // Using the funnel with a filled jar in hand moves the whole stack into the funnel and
        // empties the hand.
        Tinkerer.FUNNEL.get().m_6227_(funnel.m_58900_(), level, HOPPER.m_7494_(), player, MAIN_HAND, null);
        assertTrue(player.m_21120_(MAIN_HAND).m_41619_());
        // Four ticks cover the three ignis units, so the target then holds exactly IGNIS and the
        // funnel is empty.
        for (int tick = 0; tick < 4; tick++) level.tick();
        assertEquals(IGNIS.view(), target.revealedAspects().view());
        assertTrue(funnel.revealedAspects().isEmpty());
        // The last unit, poured on tick 3, reaches clients at once.
        assertEquals(3L, level.synced.get(HOPPER.m_7494_()));
        // Using the funnel again with the now empty hand hands back the jar item and clears slot
        // 0.
        Tinkerer.FUNNEL.get().m_6227_(funnel.m_58900_(), level, HOPPER.m_7494_(), player, MAIN_HAND, null);
        assertTrue(player.m_21120_(MAIN_HAND).m_150930_(TCArcane.JAR.get()));
        assertTrue(funnel.inventory.getStackInSlot(0).m_41619_());
    }

    @Test
    void onlyOneAspectJarsPourAndOnlyFromBelowCanAJarGoIn() {
        final var level = Host.start();
        final var target = hopperAndJar(level);
        final FunnelEntity funnel = Host.place(level, HOPPER.m_7494_(), Tinkerer.FUNNEL);
        // The handler seen from below refuses an empty jar but takes one holding two aspects.
        final var below = funnel.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.DOWN).resolve().get();
        assertFalse(below.isItemValid(0, jar(new AspectAmounts())));
        final var mixed = jar(new AspectAmounts().add(TCAspects.catalog().require("ignis"), 1).add(TCAspects.catalog().require("aqua"), 1));
        assertTrue(below.insertItem(0, mixed, false).m_41619_());
        // The two-aspect jar does not pour, and nothing can be taken out from below.
        level.tick();
        assertTrue(target.revealedAspects().isEmpty());
        assertTrue(below.extractItem(0, 1, false).m_41619_());
        // From above, the jar can be extracted again.
        final var side = funnel.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().get();
        assertFalse(side.extractItem(0, 1, false).m_41619_());
        // With the target filtered to aqua it refuses ignis, so after a tick with an ignis jar
        // inside, the target is still empty.
        target.filter(TCAspects.catalog().require("aqua"));
        side.insertItem(0, jar(IGNIS), false);
        level.tick();
        assertTrue(target.revealedAspects().isEmpty());
        // Breaking the funnel leaves one entity in the level, which is the jar it held.
        level.m_7731_(HOPPER.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        assertEquals(1, level.entities.size());
    }
}
