// Stand-in for Minecraft's RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<RecipeType<?>, List<Recipe<Container>>> recipes = new HashMap<>();

    public void add(RecipeType<?> type, Recipe<Container> recipe) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).add(recipe); }

    public Optional<Recipe<Container>> m_44015_(RecipeType<?> type, Container container, Level level) {
        return recipes.getOrDefault(type, List.of()).stream().filter(recipe -> recipe.m_5818_(container, level)).findFirst();
    }
}
