// Stand-in for Minecraft's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class TextureAtlasSprite {
    /**
     * Returns the consumer as is, without the texture coordinate remapping Minecraft's sprite
     * wrapper applies.
     */
    public VertexConsumer m_118381_(VertexConsumer consumer) { return consumer; }
}
