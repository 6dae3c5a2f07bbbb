// Stand-in for Minecraft's BlockItem.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
    public Block m_40614_() { return block; }

    /**
     * Needs air at the target and always gives CONSUME, unlike Minecraft, which checks
     * replaceability and returns by side.
     */
    @Override public InteractionResult m_6225_(UseOnContext context) {
        var place = new BlockPlaceContext(context);
        var pos = place.m_8083_();
        if (!context.m_43725_().m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        context.m_43725_().m_7731_(pos, block.m_5573_(place), 11);
        context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(false);
    }
}
