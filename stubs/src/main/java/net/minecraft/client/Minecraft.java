// Stand-in for the client Minecraft.
package net.minecraft.client;

import java.util.function.Function;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;

    public static Minecraft m_91087_() { return INSTANCE; }
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) { return sprite -> new TextureAtlasSprite(); }
    /**
     * Fixed 427 by 240 size here; the game uses the scaled window size.
     */
    public void m_91152_(Screen screen) { f_91080_ = screen; if (screen != null) screen.m_6575_(this, 427, 240); }

    /** The host's part: this client now plays the given server player. */
    public LocalPlayer join(ServerPlayer player) {
        f_91074_ = new LocalPlayer(player);
        f_91072_ = new MultiPlayerGameMode();
        return f_91074_;
    }
}
