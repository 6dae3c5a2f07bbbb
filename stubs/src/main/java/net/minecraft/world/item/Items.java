// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {
    private Items() {}
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42517_ = new Item(new Item.Properties().enchantable(1));
    public static final Item f_42690_ = new Item(new Item.Properties().m_41487_(1).enchantable(1));
    public static final Item f_42390_ = new Item(new Item.Properties().m_41503_(1561).enchantable(10));
    public static final Item f_42388_ = new Item(new Item.Properties().m_41503_(1561).enchantable(10));
}
