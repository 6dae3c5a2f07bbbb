// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(float width, float height) {
    public static final EntityType<?> f_20557_ = new EntityType<>(0.9F, 1.4F);
    public static final EntityType<?> f_20457_ = new EntityType<>(1.4F, 1.6F);
    public static final EntityType<?> f_20501_ = new EntityType<>(0.6F, 1.95F);
    public static final EntityType<?> f_20479_ = new EntityType<>(1.4F, 0.9F);
    public static final EntityType<?> f_20526_ = new EntityType<>(2.04F, 2.04F);
    public static final EntityType<?> f_20461_ = new EntityType<>(0.25F, 0.25F);
    public static final EntityType<?> f_20532_ = new EntityType<>(0.6F, 1.8F);
}
