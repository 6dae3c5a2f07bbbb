// Stand-in for Minecraft's RecipeType.
package net.minecraft.world.item.crafting;

public final class RecipeType<T> {
    public static final RecipeType<Recipe<?>> f_44107_ = new RecipeType<>();
    public static final RecipeType<Recipe<?>> f_44108_ = new RecipeType<>();
}
