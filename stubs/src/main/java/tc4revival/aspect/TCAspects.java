// Stand-in for the base magic mod's aspects.
package tc4revival.aspect;

public final class TCAspects {
    private static final AspectCatalog CATALOG = new AspectCatalog();
    private TCAspects() {}

    static {
        CATALOG.add("aer", 0xffff7e);
        CATALOG.add("terra", 0x56c000);
        CATALOG.add("ignis", 0xff5a01);
        CATALOG.add("aqua", 0x3cd4fc);
        CATALOG.add("ordo", 0xd5d4ec);
        CATALOG.add("perditio", 0x404040);
        CATALOG.add("vacuos", 0x888888, "aer", "perditio");
        CATALOG.add("potentia", 0xc0ffff, "ordo", "ignis");
        CATALOG.add("motus", 0xcdccf4, "aer", "ordo");
        CATALOG.add("victus", 0xde0005, "aqua", "terra");
        CATALOG.add("vitreus", 0x80ffff, "terra", "ordo");
        CATALOG.add("mortuus", 0x887788, "victus", "perditio");
        CATALOG.add("herba", 0x01ac00, "victus", "terra");
        CATALOG.add("bestia", 0x9f6409, "motus", "victus");
        CATALOG.add("spiritus", 0xebebfb, "victus", "mortuus");
        CATALOG.add("cognitio", 0xffc2b3, "ignis", "spiritus");
        CATALOG.add("humanus", 0xffd7c0, "bestia", "cognitio");
        CATALOG.add("praecantatio", 0x9700c0, "vacuos", "potentia");
    }

    public static AspectCatalog catalog() { return CATALOG; }
}
