// Stand-in for the base magic mod's golem.
package tc4revival.content;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class GolemEntity extends Mob {
    public enum Material { STRAW, WOOD, STONE, IRON }
    public enum Core { FILL, EMPTY, GATHER, GUARD }
    public record Configuration(String decorations, Material material, ResourceLocation customMaterial, Core core, ResourceLocation customTask) {}

    public Configuration configuration = new Configuration("", Material.STRAW, null, null, null);
    private BlockPos home = BlockPos.m_122022_(0L);
    private Direction homeFacing = Direction.NORTH;
    private List<GolemMarker> markers = List.of();

    public GolemEntity(Level level) { super(TCArcane.GOLEM.get(), level); }
    public Configuration configuration() { return configuration; }
    public BlockPos home() { return home; }
    public Direction homeFacing() { return homeFacing; }
    public void home(BlockPos pos, Direction facing) { home = pos; homeFacing = facing; }
    public List<GolemMarker> markers() { return markers; }
    public void markers(List<GolemMarker> next) { markers = List.copyOf(next); }
}
