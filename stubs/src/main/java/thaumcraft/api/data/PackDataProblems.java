// Stand-in for the base magic mod's record of pack data problems.
package thaumcraft.api.data;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PackDataProblems {
    private static final Map<String, List<String>> PROBLEMS = new TreeMap<>();
    private PackDataProblems() {}

    public static synchronized void replace(String directory, List<String> problems) { PROBLEMS.put(directory, List.copyOf(problems)); }
    public static synchronized List<String> get(String directory) { return PROBLEMS.getOrDefault(directory, List.of()); }
    public static synchronized Map<String, List<String>> all() { return Map.copyOf(PROBLEMS); }
    public static String source(String source, JsonObject root, int index) { return source; }
}
