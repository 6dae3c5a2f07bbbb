/*
 * Crop block that carries a block entity and adds a FORM property, ranging from 0 to the number of
 * primals, to its states. Random-tick growth is turned off, and a server-side ticker drives
 * InfusedCropEntity.tick instead. Besides what the crop parent accepts, infused farmland also
 * counts as ground it may stand on.
 */
package dorririo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A crop of one aspect. FORM is the texture shown: a primal's own, or the one shared by compounds.
 */
public final class InfusedCropBlock extends CropBlock implements EntityBlock {
    /**
     * 0 to 5 are the primals in PRIMALS order and 6 is the shared compound form, matching
     * CropTraits.texture.
     */
    public static final IntegerProperty FORM = IntegerProperty.m_61631_("form", 0, CropTraits.PRIMALS.size());

    public InfusedCropBlock() { super(Properties.m_284310_().m_60910_().m_60966_()); }

    /**
     * The super call keeps the crop's own properties; FORM is added to them.
     */
    @Override protected void m_7926_(StateDefinition.Builder builder) { super.m_7926_(builder); builder.m_61104_(FORM); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new InfusedCropEntity(pos, state); }
    // Offspring and fertilize read the infused farmland under the crop.
    @Override protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) { return super.m_6266_(state, level, pos) || state.m_60713_(Tinkerer.INFUSED_FARMLAND.get()); }
    // The crop grows only by its entity's rule, which its aqua trait bounds.
    @Override public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    @Override @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker only on the server and only for the crop's own entity type; that check is what
        // makes the unchecked cast from the InfusedCropEntity ticker to T's hold.
        return level.f_46443_ || type != Tinkerer.INFUSED_CROP_ENTITY.get() ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<InfusedCropEntity>) (world, pos, s, entity) -> entity.tick();
    }
}
