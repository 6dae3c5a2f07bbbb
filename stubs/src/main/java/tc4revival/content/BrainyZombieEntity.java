// Stand-in for the base magic mod's brainy zombie.
package tc4revival.content;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class BrainyZombieEntity extends Zombie {
    @SuppressWarnings("unchecked")
    public BrainyZombieEntity(Level level) { super((net.minecraft.world.entity.EntityType<? extends Zombie>) TCArcane.BRAINY_ZOMBIE.get(), level); }
}
