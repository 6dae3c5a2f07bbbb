// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    public final String text;
    public ChatFormatting style;
    public MutableComponent(String text) { this.text = text; }
    /**
     * Keeps only the last formatting given, unlike Minecraft, which merges each one into the
     * style.
     */
    public MutableComponent m_130940_(ChatFormatting style) { this.style = style; return this; }
    @Override public String toString() { return text; }
}
