// The host's part and nothing more: loads the mod in the stand-in host, starts a server with the
// mod's own data and the data pack folders given, and prints what was registered, how many rows
// each catalog loaded and the problems recorded.
import dorririo.EnchanterCatalog;
import dorririo.ImbuedFireRules;
import dorririo.MobEssenceCatalog;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import thaumcraft.api.data.PackDataProblems;

public class Example {
    public static void main(String[] args) throws Exception {
        // Each argument becomes one path passed to startServer; with no arguments no folders are
        // passed.
        ModLoader.startServer(Stream.of(args).map(Path::of).toArray(Path[]::new));
        // The label is chosen by identity, since only BLOCKS and ITEMS are in the list; the filter
        // keeps ids whose namespace is thaumic_tinkerer.
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS))
            System.out.println((registry == ForgeRegistries.BLOCKS ? "blocks: " : "items: ") + registry.getKeys().stream().filter(id -> id.m_135827_().equals("thaumic_tinkerer")).toList());
        System.out.println("osmotic_enchantments: " + EnchanterCatalog.entries().size() + " rows");
        EnchanterCatalog.entries().values().forEach(entry -> System.out.println("  " + entry.enchantment() + " " + entry.base()));
        // The fire rules have no accessor of their own, so they are counted through the field.
        var field = ImbuedFireRules.class.getDeclaredField("rules");
        field.setAccessible(true);
        // The field is static, so get takes null; each map value is a list, and sizes are summed:
        // two aspects with 3 and 2 rules print 5 rows.
        System.out.println("imbued_fire: " + ((Map<?, ?>) field.get(null)).values().stream().mapToInt(rules -> ((List<?>) rules).size()).sum() + " rows");
        System.out.println("mob_essences: " + MobEssenceCatalog.recipes().size() + " rows");
        // Problems are grouped by directory and each prints on its own line, so a directory with
        // an empty list prints nothing.
        PackDataProblems.all().forEach((directory, problems) -> problems.forEach(problem -> System.out.println("problem in " + directory + ": " + problem)));
    }
}
