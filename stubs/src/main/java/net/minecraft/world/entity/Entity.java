// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID id = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, motion = Vec3.f_82478_, look = new Vec3(0, 0, 1);
    private boolean removed;
    public float f_19789_;
    public boolean f_19812_;

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public UUID m_20148_() { return id; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() { removed = true; }
    /**
     * Always false here, unlike Minecraft, which reads the entity's shared flags.
     */
    public boolean m_6144_() { return false; }
    public Vec3 m_20154_() { return look; }
    public void setLook(Vec3 value) { look = value.m_82541_(); }
    public Vec3 m_20182_() { return position; }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_), (int) Math.floor(position.f_82481_)); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 value) { motion = value; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    /**
     * Comes from the fixed type height, unlike Minecraft, where size can change with pose or age.
     */
    public float m_20206_() { return type.height(); }
    public double m_20238_(Vec3 to) { return position.m_82546_(to).m_82553_() * position.m_82546_(to).m_82553_(); }
}
