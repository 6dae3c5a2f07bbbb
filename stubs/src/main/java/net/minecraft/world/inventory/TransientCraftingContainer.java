// Stand-in for Minecraft's TransientCraftingContainer: a width by height grid.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

public class TransientCraftingContainer extends SimpleContainer {
    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) { super(width * height); }
}
