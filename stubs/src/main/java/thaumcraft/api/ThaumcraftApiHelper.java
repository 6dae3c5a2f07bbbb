// Stand-in for the base magic mod's API helper.
package thaumcraft.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import tc4revival.aspect.AspectAmounts;

public final class ThaumcraftApiHelper {
    private static final Map<UUID, Set<String>> RESEARCH = new HashMap<>();
    private static final Map<Item, AspectAmounts> OBJECT_TAGS = new HashMap<>();
    private ThaumcraftApiHelper() {}

    public static boolean isResearchComplete(Player player, String key) { return RESEARCH.getOrDefault(player.m_20148_(), Set.of()).contains(key); }
    public static void completeResearch(Player player, String key) { RESEARCH.computeIfAbsent(player.m_20148_(), id -> new HashSet<>()).add(key); }
    public static void registerObjectTag(Item item, AspectAmounts aspects) { OBJECT_TAGS.put(item, aspects); }
    public static AspectAmounts getObjectAspects(ItemStack stack) { return OBJECT_TAGS.getOrDefault(stack.m_41720_(), new AspectAmounts()); }
}
