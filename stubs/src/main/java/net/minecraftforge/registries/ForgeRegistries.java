// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Forge's registries hold every block, item, enchantment and entity type the game and mods
 * register, but in this stub the static block below adds only the few vanilla entries it names,
 * each under the minecraft namespace. BLOCK_ENTITY_TYPES and MENU_TYPES get nothing from that
 * block, so any lookup relying on other vanilla entries finds less here than under Forge.
 */
public final class ForgeRegistries {
    private ForgeRegistries() {}
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new IForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new IForgeRegistry<>();
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new IForgeRegistry<>();

    private static <T> void vanilla(IForgeRegistry<T> registry, String name, T value) { registry.register(new ResourceLocation("minecraft", name), value); }

    static {
        vanilla(BLOCKS, "air", Blocks.f_50016_);
        vanilla(BLOCKS, "stone", Blocks.f_50069_);
        vanilla(BLOCKS, "cobblestone", Blocks.f_50652_);
        vanilla(BLOCKS, "dirt", Blocks.f_50493_);
        vanilla(BLOCKS, "sand", Blocks.f_49992_);
        vanilla(BLOCKS, "gravel", Blocks.f_49994_);
        vanilla(BLOCKS, "glass", Blocks.f_50058_);
        vanilla(BLOCKS, "cake", Blocks.f_50145_);
        vanilla(BLOCKS, "bedrock", Blocks.f_50752_);
        vanilla(BLOCKS, "water", Blocks.f_49990_);
        vanilla(BLOCKS, "enchanting_table", Blocks.f_50201_);
        vanilla(BLOCKS, "hopper", Blocks.f_50332_);
        vanilla(ITEMS, "air", Items.f_41852_);
        vanilla(ITEMS, "book", Items.f_42517_);
        vanilla(ITEMS, "enchanted_book", Items.f_42690_);
        vanilla(ITEMS, "diamond_pickaxe", Items.f_42390_);
        vanilla(ITEMS, "diamond_sword", Items.f_42388_);
        vanilla(ENCHANTMENTS, "sharpness", Enchantments.f_44977_);
        vanilla(ENCHANTMENTS, "smite", Enchantments.f_44978_);
        vanilla(ENCHANTMENTS, "efficiency", Enchantments.f_44984_);
        vanilla(ENCHANTMENTS, "unbreaking", Enchantments.f_44986_);
        vanilla(ENTITY_TYPES, "cow", EntityType.f_20557_);
        vanilla(ENTITY_TYPES, "horse", EntityType.f_20457_);
        vanilla(ENTITY_TYPES, "zombie", EntityType.f_20501_);
        vanilla(ENTITY_TYPES, "spider", EntityType.f_20479_);
        vanilla(ENTITY_TYPES, "slime", EntityType.f_20526_);
        vanilla(ENTITY_TYPES, "item", EntityType.f_20461_);
        vanilla(ENTITY_TYPES, "player", EntityType.f_20532_);
    }
}
