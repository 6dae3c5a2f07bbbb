// Stand-in for Minecraft's GuiGraphics.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.Component;

/**
 * Nothing is drawn here, unlike in the game.
 */
public class GuiGraphics {
    public void m_280246_(float red, float green, float blue, float alpha) {}
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return 0; }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return 0; }
    public void m_280666_(Font font, List<Component> lines, int x, int y) {}
}
