/*
 * Server-side menus get options from options(player). Client-side menus read the block position
 * and then the option list from the open buffer, in the order writeOptions wrote them. Slot 0
 * holds the item and cannot be taken while working, slot 1 holds the wand, 2 to 28 are the main
 * inventory and 29 to 37 the hotbar. Button 0 starts a run, and higher ids change one option's
 * rank through choose.
 */
package dorririo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchanterMenu extends AbstractContainerMenu {
    public final EnchanterEntity entity;
    /**
     * Button ids are indexes into this list, so both sides need the same list in the same order.
     * sendOptions replaces it and increments revision.
     */
    public List<EnchanterCatalog.Entry> options;
    public int revision;

    /**
     * Sorting by the enchantment id's string keeps the order, and so the button ids, stable.
     */
    public static List<EnchanterCatalog.Entry> options(ServerPlayer player) {
        return EnchanterCatalog.entries().values().stream()
                .filter(e -> EnchanterEntity.unlocked(player, e))
                .sorted(Comparator.comparing(e -> e.enchantment().toString()))
                .toList();
    }

    /**
     * Writes the count, then for each entry the enchantment, the icon, the number of base costs,
     * and each tag (at most 256 characters) with its amount. readOptions must read them back in
     * exactly this order.
     */
    public static void writeOptions(FriendlyByteBuf buffer, List<EnchanterCatalog.Entry> options) {
        buffer.m_130130_(options.size());
        for (var entry : options) {
            buffer.m_130085_(entry.enchantment());
            buffer.m_130085_(entry.icon());
            buffer.m_130130_(entry.base().size());
            entry.base().forEach((aspect, amount) -> {
                buffer.m_130072_(aspect, 256);
                buffer.m_130130_(amount);
            });
        }
    }

    /**
     * A count outside 0 to 4096, or a cost count outside 0 to 256, throws. The name is left empty,
     * and a repeated tag keeps its last amount.
     */
    static List<EnchanterCatalog.Entry> readOptions(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        if (count < 0 || count > 4096) throw new IllegalArgumentException("Too many enchantments");
        var list = new ArrayList<EnchanterCatalog.Entry>();
        for (int i = 0; i < count; i++) {
            var id = buffer.m_130281_();
            var icon = buffer.m_130281_();
            int n = buffer.m_130242_();
            if (n < 0 || n > 256) throw new IllegalArgumentException("Invalid costs");
            var costs = new TreeMap<String, Integer>();
            for (int j = 0; j < n; j++) costs.put(buffer.m_130136_(256), buffer.m_130242_());
            list.add(new EnchanterCatalog.Entry(id, "", icon, Map.copyOf(costs)));
        }
        return List.copyOf(list);
    }

    public EnchanterMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // A missing block entity trips requireNonNull in the constructor below, and one of another
        // type fails this cast.
        this(id, inventory,
                (EnchanterEntity) inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()),
                readOptions(data));
    }

    public EnchanterMenu(int id, Inventory inventory, EnchanterEntity entity, List<EnchanterCatalog.Entry> options) {
        super(Tinkerer.ENCHANTER_MENU.get(), id);
        this.entity = Objects.requireNonNull(entity);
        this.options = List.copyOf(options);
        m_38897_(new SlotItemHandler(entity.items, 0, 6, 6) {
            @Override
            public boolean m_8010_(Player player) {
                return !entity.working();
            }
        });
        m_38897_(new SlotItemHandler(entity.items, 1, 6, 31));
        // Player inventory indexes 9 to 35 fill three rows, and then the hotbar uses indexes 0 to
        // 8.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
    }

    public void sendOptions(ServerPlayer player) {
        options = options(player);
        TinkererNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new TinkererNetwork.EnchanterOptions(f_38840_, ++revision, options));
    }

    @Override
    public boolean m_6875_(Player player) {
        return entity.usable(player);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Button ids start at 1 for options, because id 0 is start.
        if (!m_6875_(player) || !(player instanceof ServerPlayer server)) return false;
        if (id == 0) return entity.start(server);
        if (id < 1) return false;
        // Every option owns four button ids: select, clear, lower rank, raise rank.
        int index = (id - 1) / 4, action = (id - 1) % 4;
        if (index >= options.size()) return false;
        var key = options.get(index).enchantment();
        var enchantment = ForgeRegistries.ENCHANTMENTS.getValue(key);
        if (enchantment == null) return false;
        int current = entity.selected().getOrDefault(key, 0);
        // Select keeps the current rank or picks 1, clear and a lower rank of 0 both go through
        // choose's removal path, and raise is capped at m_6586_(). For example, id 7 gives index 1
        // and action 2, and with current rank 3 the new rank is 2.
        int rank = switch (action) {
            case 0 -> current == 0 ? 1 : current;
            case 1 -> 0;
            case 2 -> Math.max(0, current - 1);
            default -> Math.min(enchantment.m_6586_(), current + 1);
        };
        return entity.choose(server, key, rank);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Slots 0 and 1 move into player slots 2 to 37, since the range end 38 is exclusive. A
        // player item goes to the wand slot if it fits there, otherwise to the item slot if slot 0
        // accepts it.
        if (!m_6875_(player) || index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack copy = stack.m_41777_();
        boolean moved = index < 2
                ? m_38903_(stack, 2, 38, false)
                : entity.items.isItemValid(1, stack)
                ? m_38903_(stack, 1, 2, false)
                : entity.items.isItemValid(0, stack) && m_38903_(stack, 0, 1, false);
        if (!moved) return ItemStack.f_41583_;
        // Returning the copy signals a successful move, while returning an empty stack ends the
        // move.
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        slot.m_142406_(player, stack);
        return copy;
    }
}
