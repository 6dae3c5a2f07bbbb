/*
 * Item used in two steps: the first use stores the clicked block's position in the stack's tag
 * under "Target", and a later use on an interface hands that stored position to the interface's
 * link.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

/**
 * Remembers the block it is used on, and links the interface it is then used on to that block.
 */
public final class ConnectorItem extends Item {
    public ConnectorItem() { super(new Properties().m_41487_(1)); }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        final var level = context.m_43725_();
        final var tag = context.m_43722_().m_41784_();
        // An interface used with no stored target has its own position stored instead; the target
        // stays in the tag after linking, so one connector can link several interfaces.
        if (level.m_7702_(context.m_8083_()) instanceof InterfaceEntity link && tag.m_128441_("Target"))
            link.link(BlockPos.m_122022_(tag.m_128454_("Target")));
        else tag.m_128356_("Target", context.m_8083_().m_121878_());
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
