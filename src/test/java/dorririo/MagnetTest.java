/*
 * Drives a magnet and a mob magnet in a test level. A redstone signal decides what they reach, and
 * ComputerCraft peripheral calls switch the magnet from pulling to pushing or widen the mob magnet
 * to adults. Each level.tick applies the magnets once, so velocities are read right after a tick.
 * The magnet's renderer is fed a proxy VertexConsumer that records every call, so the tests can
 * count and compare what is drawn.
 */
package dorririo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.core.Computer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MagnetTest {
    @Test
    @SuppressWarnings("unchecked")
    void magnetsMoveWhatTheirSignalReachesAndDrawThreeRingsSizedByIt() throws LuaException {
        final var level = Host.start();
        final var pos = new BlockPos(0, 64, 0);
        final MagnetEntity magnet = Host.place(level, pos, Tinkerer.MAGNET);
        // The near item is 3 blocks from the magnet's block and the far one 12. A signal of 7 is
        // expected to reach the first but not the second.
        final var near = new ItemEntity(level, 3.5, 64, 0.5, ItemStack.f_41583_);
        final var far = new ItemEntity(level, 12.5, 64, 0.5, ItemStack.f_41583_);
        level.m_7967_(near);
        level.m_7967_(far);
        // The renderer comes from the provider registered for MAGNET_ENTITY and is built with a
        // null context.
        final var renderer = ((BlockEntityRendererProvider<MagnetEntity>) BlockEntityRenderers.PROVIDERS.get(Tinkerer.MAGNET_ENTITY.get())).m_173570_(null);
        final var calls = new ArrayList<List<Object>>();
        // Each call is recorded as its method name and arguments, leaving out matrix arguments so
        // each recorded list holds only values compared below. Returning the proxy lets chained
        // calls keep recording.
        final var out = (VertexConsumer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { VertexConsumer.class }, (proxy, method, args) -> {
            final var call = new ArrayList<Object>(List.of(method.getName()));
            if (args != null) for (final var arg : args) if (!(arg instanceof org.joml.Matrix4f || arg instanceof org.joml.Matrix3f)) call.add(arg);
            calls.add(call);
            return proxy;
        });
        // With no signal nothing is drawn and the near item keeps zero velocity.
        level.tick();
        renderer.m_6922_(magnet, 0, new PoseStack(), type -> out, 0, 0);
        assertEquals(0, calls.size());
        assertEquals(Vec3.f_82478_, near.m_20184_());
        level.setSignal(pos, 7);
        level.tick();
        // A negative x velocity means the item at x 3.5 is drawn toward the magnet at x 0.5.
        assertTrue(near.m_20184_().f_82479_ < 0);
        assertEquals(Vec3.f_82478_, far.m_20184_());
        renderer.m_6922_(magnet, 0, new PoseStack(), type -> out, 0, 0);
        assertEquals(24, calls.stream().filter(call -> call.get(0).equals("m_5752_")).count());
        // At signal 7 the size is 7/15 × 0.7 + 0.4 ≈ 0.7267, so half is about 0.3633. The first
        // recorded call starts at (-half, 0, -half).
        final float half = (7 / 15F * 0.7F + 0.4F) / 2F;
        assertEquals(List.of("m_252986_", -half, 0F, -half), calls.get(0));
        // The four floats of the second call are 0, 0, 1, 0.9 while pulling; after setPulling
        // false they become 1, 0, 0, 0.9.
        assertEquals(List.of("m_85950_", 0F, 0F, 1F, 0.9F), calls.get(1));
        // The recorded calls are cleared so that index 1 below refers to the next render alone.
        calls.clear();
        Computer.call(Computer.peripheral(level, pos, Direction.UP), "setPulling", false);
        level.tick();
        // A positive x velocity means the item is now pushed away from the magnet.
        assertTrue(near.m_20184_().f_82479_ > 0);
        renderer.m_6922_(magnet, 0, new PoseStack(), type -> out, 0, 0);
        assertEquals(List.of("m_85950_", 1F, 0F, 0F, 0.9F), calls.get(1));
        // The mob magnet stands 40 blocks away on z, and all test entities are placed 2 blocks
        // from it.
        final var mobs = new BlockPos(0, 64, 40);
        Host.place(level, mobs, Tinkerer.MOB_MAGNET);
        final var cow = new Cow((EntityType<Cow>) EntityType.f_20557_, level);
        final var calf = new Cow((EntityType<Cow>) EntityType.f_20557_, level);
        // Marking this cow young is what separates it from the adult cow in the default search.
        calf.young = true;
        final var item = new ItemEntity(level, 0, 0, 0, ItemStack.f_41583_);
        final var player = Host.player(level, 2.5, 64, 40.5);
        for (final var entity : List.of(cow, calf, item)) {
            entity.m_6034_(2.5, 64, 40.5);
            level.m_7967_(entity);
        }
        level.setSignal(mobs, 7);
        level.tick();
        // By default only the calf moves; the adult stays still.
        assertEquals(Vec3.f_82478_, cow.m_20184_());
        assertTrue(calf.m_20184_().f_82479_ < 0);
        // After setAdultSearch true the adult moves too, but the item and the player stay still.
        Computer.call(Computer.peripheral(level, mobs, Direction.UP), "setAdultSearch", true);
        level.tick();
        assertTrue(cow.m_20184_().f_82479_ < 0);
        assertEquals(Vec3.f_82478_, item.m_20184_());
        assertEquals(Vec3.f_82478_, player.m_20184_());
    }
}
