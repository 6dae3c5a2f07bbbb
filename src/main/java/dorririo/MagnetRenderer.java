/*
 * Client-only renderer for the magnet block entity. It draws three stacked coloured rings whose
 * size follows the magnet's signal and whose spacing pulses over time. register() binds it to the
 * magnet block entity type on the mod bus, and the game then calls m_6922_ each frame for each
 * magnet.
 */
package dorririo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumic_tinkerer", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MagnetRenderer implements BlockEntityRenderer<MagnetEntity> {
    private static final ResourceLocation RING = ResourceLocation.parse("thaumcraft:item/lightningring");

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Tinkerer.MAGNET_ENTITY.get(), context -> new MagnetRenderer());
    }

    @Override
    public void m_6922_(MagnetEntity entity, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        int power = entity.signal();
        // A signal of zero or below draws nothing.
        if (power <= 0) return;
        float ticks = entity.m_58904_().m_46467_() + partial;
        // Half the ring width grows linearly with the signal. Signal 15 gives (0.7 + 0.4) / 2 =
        // 0.55, and signal 1 gives about 0.22.
        float half = (power / 15F * 0.7F + 0.4F) / 2F;
        // The cosine term runs from 0 to 2, so the vertical gap between rings swings between 0.1
        // and 0.28 blocks. partial keeps the motion smooth between ticks.
        float spacing = (float) ((Math.cos(ticks / 10.0F) + 1.0) * 0.09 + 0.1);
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(RING);
        VertexConsumer out = sprite.m_118381_(buffers.m_6299_(RenderType.m_110473_(InventoryMenu.f_39692_)));
        // Red when the magnet is not pulling, blue when it is. Green stays 0.
        float red = entity.pulling() ? 0F : 1F, blue = entity.pulling() ? 1F : 0F;
        // The push is paired with the pop at the end, so the translation does not leak into later
        // rendering.
        pose.m_85836_();
        pose.m_85837_(0.5D, 0.9D, 0.5D);
        // Each of the three rings sits i * spacing above the anchor. Each is emitted twice, with
        // reversed vertex order and opposite normals, so the flat quad shows from above and below.
        for (int i = 0; i < 3; i++) for (int side = 0; side < 2; side++) {
            int[] order = side == 0 ? new int[]{0, 1, 2, 3} : new int[]{3, 2, 1, 0};
            float[][] points = {{-half, -half, 0, 0}, {-half, half, 0, 1}, {half, half, 1, 1}, {half, -half, 1, 0}};
            for (int index : order) {
                float[] point = points[index];
                out.m_252986_(pose.m_85850_().m_252922_(), point[0], i * spacing, point[1]).m_85950_(red, 0F, blue, 0.9F)
                        .m_7421_(point[2], point[3]).m_86008_(overlay).m_85969_(15728880)
                        .m_252939_(pose.m_85850_().m_252943_(), 0F, side == 0 ? 1F : -1F, 0F).m_5752_();
            }
        }
        pose.m_85849_();
    }
}
