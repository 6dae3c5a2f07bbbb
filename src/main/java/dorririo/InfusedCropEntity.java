/*
 * Block entity holding an infused crop's aspect and primal trait levels, and driving its growth,
 * trait exchange with neighbours, offspring aspect and one-time soil fertilizing. Both initialize
 * and loading validate the aspect against the aspect catalog, falling back to "aer", keep only
 * positive primal traits clamped to 50, then pass them through CropTraits.cap. changed() marks the
 * entity dirty and notifies the level so clients resync. tick works only on a ServerLevel and on
 * one call in twenty, then may advance growth and move at most one trait point.
 */
package dorririo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.RevealedAspectContainer;

public final class InfusedCropEntity extends BlockEntity implements RevealedAspectContainer {
    /**
     * fertilized is not written by the save method, so a reloaded crop can fertilize again.
     */
    private String aspect = "aer"; private boolean fertilized;
    private final Map<String, Integer> traits = new LinkedHashMap<>();

    public InfusedCropEntity(BlockPos pos, BlockState state) { super(Tinkerer.INFUSED_CROP_ENTITY.get(), pos, state); }
    /**
     * A read-only view; internal changes go through changed().
     */
    public String aspect() { return aspect; } public Map<String, Integer> traits() { return Collections.unmodifiableMap(traits); }
    public int trait(String key) { return traits.getOrDefault(key, 0); }

    public void initialize(String next, Map<String, Integer> genes) {
        aspect = TCAspects.catalog().find(next).isPresent() ? next : "aer"; traits.clear();
        genes.forEach((key, value) -> { if (CropTraits.PRIMALS.contains(key) && value > 0) traits.put(key, Math.min(50, value)); });
        // Passes bound -> 0 where tick passes the level's random source.
        CropTraits.cap(traits, 50, bound -> 0);
        // The FORM property is set only if the current state has it.
        if (f_58857_ != null && m_58900_().m_61138_(InfusedCropBlock.FORM)) f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(InfusedCropBlock.FORM, CropTraits.texture(aspect)), 3);
        changed();
    }

    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }

    public void tick() {
        if (!(f_58857_ instanceof ServerLevel server) || (server.m_46467_() + f_58858_.m_121878_()) % 20 != 0) return;
        BlockState state = m_58900_(); int age = state.m_61143_(InfusedCropBlock.f_52244_);
        // Chance is 1 in max(1, growthBound/20): a bound of 100 gives 1 in 5, and any bound below
        // 20 gives nextInt(1), which always succeeds.
        if (age < 7 && server.m_45524_(f_58858_.m_7494_(), 0) >= 9 && server.f_46441_.m_188503_(Math.max(1, CropTraits.growthBound(trait("aqua")) / 20)) == 0) server.m_7731_(f_58858_, state.m_61124_(InfusedCropBlock.f_52244_, age + 1), 3);
        // Non-primal crops take a trait point from the first neighbouring crop
        if (!CropTraits.PRIMALS.contains(aspect) && server.f_46441_.m_188503_(Math.max(1, CropTraits.exchangeBound(trait("aer")) / 20)) == 0) for (var direction : Direction.values()) {
            var pos = f_58858_.m_121945_(direction); if (!server.m_46805_(pos) || !(server.m_7702_(pos) instanceof InfusedCropEntity donor)) continue;
            // A primal donor adds one point of its own aspect, up to 5, without losing anything;
            // at 5 the next direction is tried.
            if (CropTraits.PRIMALS.contains(donor.aspect)) { if (trait(donor.aspect) < 5) traits.merge(donor.aspect, 1, Integer::sum); else continue; }
            else { if (donor.traits.isEmpty()) return; var keys = new ArrayList<>(donor.traits.keySet()); String key = keys.get(server.f_46441_.m_188503_(keys.size())); if (donor.trait(key) < trait(key)) return; traits.merge(key, 1, Integer::sum); donor.traits.computeIfPresent(key, (k, v) -> v <= 1 ? null : v - 1); donor.changed(); }
            // Returning here limits each tick to one transferred point.
            CropTraits.cap(traits, 50, server.f_46441_::m_188503_); changed(); return;
        }
    }

    public String offspring(ServerLevel world) {
        if (!(world.m_7702_(f_58858_.m_7495_()) instanceof InfusedFarmlandEntity soil)) return aspect;
        var catalog = TCAspects.catalog();
        // The chance per soil memory is (ignis+1)*m*m in 10: ignis 0 with m 2 gives 4 in 10, and m
        // 4 always passes; the first successful combination wins.
        for (var memory : soil.memory().entrySet()) if (world.f_46441_.m_188503_(10) < (trait("ignis") + 1) * memory.getValue() * memory.getValue()) {
            var result = catalog.combine(catalog.require(aspect), catalog.require(memory.getKey())); if (result.isPresent()) return result.get().tag();
        } return aspect;
    }

    public void fertilize(ServerLevel world) {
        if (fertilized) return; fertilized = true;
        if (!(world.m_7702_(f_58858_.m_7495_()) instanceof InfusedFarmlandEntity soil)) return;
        // Each extra call continues only while nextInt(55) is below terra: terra 0 gives one call,
        // and with traits capped at 50 each continuation has at most a 50 in 55 chance.
        for (int count = 0; count < 64; count++) { soil.fertilize(aspect); if (world.f_46441_.m_188503_(55) >= trait("terra")) break; }
    }

    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128359_("Aspect", aspect); var genes = new CompoundTag(); traits.forEach(genes::m_128405_); tag.m_128365_("Traits", genes); }
    /**
     * Mirrors initialize, reading only primal keys, so unknown trait names in saved data are
     * dropped.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); String value = tag.m_128461_("Aspect"); aspect = TCAspects.catalog().find(value).isPresent() ? value : "aer"; traits.clear(); var genes = tag.m_128469_("Traits"); for (String key : CropTraits.PRIMALS) if (genes.m_128451_(key) > 0) traits.put(key, Math.min(50, genes.m_128451_(key))); CropTraits.cap(traits, 50, bound -> 0); }
    @Override public AspectAmounts revealedAspects() { return new AspectAmounts().add(TCAspects.catalog().require(aspect), 1); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}
