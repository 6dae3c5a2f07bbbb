// Stand-in for the base magic mod's reading of a bore's equipment.
package tc4revival.content;

import net.minecraft.world.item.ItemStack;

public record ArcaneBoreEquipment(boolean pickPresent, boolean focusPresent, int width, int speed, boolean dowsing, int fortune, boolean silk) {
    public static ArcaneBoreEquipment inspect(ItemStack focus, ItemStack pick) {
        var upgrades = focus.m_41619_() || focus.m_41783_() == null ? new net.minecraft.nbt.CompoundTag() : focus.m_41783_();
        return new ArcaneBoreEquipment(!pick.m_41619_(), !focus.m_41619_(), 1 + upgrades.m_128451_("enlarge"), 1 + upgrades.m_128451_("speed"),
                upgrades.m_128471_("dowsing"), upgrades.m_128451_("fortune"), upgrades.m_128471_("silk"));
    }

    public boolean canDig(ItemStack pick) { return !pick.m_41619_() && (!pick.m_41763_() || pick.m_41773_() + 1 < pick.m_41776_()); }
}
