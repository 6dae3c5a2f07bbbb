package dorririo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class MagnetRendererTest {
    @Test
    @SuppressWarnings("unchecked")
    void threeRingsSizedBySignalBlueWhilePullingRedOtherwise() {
        final var level = Host.start();
        final var pos = new BlockPos(0, 64, 0);
        final MagnetEntity magnet = Host.place(level, pos, Tinkerer.MAGNET);
        final var renderer = ((BlockEntityRendererProvider<MagnetEntity>) BlockEntityRenderers.PROVIDERS.get(Tinkerer.MAGNET_ENTITY.get())).m_173570_(null);
        final var calls = new ArrayList<List<Object>>();
        final var out = (VertexConsumer) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { VertexConsumer.class }, (proxy, method, args) -> {
            final var call = new ArrayList<Object>(List.of(method.getName()));
            if (args != null) for (final var arg : args) if (!(arg instanceof org.joml.Matrix4f || arg instanceof org.joml.Matrix3f)) call.add(arg);
            calls.add(call);
            return proxy;
        });
        renderer.m_6922_(magnet, 0, new PoseStack(), type -> out, 0, 0);
        assertEquals(0, calls.size());
        level.setSignal(pos, 15);
        renderer.m_6922_(magnet, 0, new PoseStack(), type -> out, 0, 0);
        assertEquals(24, calls.stream().filter(call -> call.get(0).equals("m_5752_")).count());
        assertEquals(List.of("m_252986_", -0.55F, 0F, -0.55F), calls.get(0));
        assertEquals(List.of("m_85950_", 0F, 0F, 1F, 0.9F), calls.get(1));
        calls.clear();
        magnet.pulling(false);
        level.setSignal(pos, 1);
        renderer.m_6922_(magnet, 0, new PoseStack(), type -> out, 0, 0);
        assertEquals(List.of("m_85950_", 1F, 0F, 0F, 0.9F), calls.get(1));
        assertEquals(-(1 / 15F * 0.7F + 0.4F) / 2F, (Float) calls.get(0).get(1), 1e-6);
    }
}
