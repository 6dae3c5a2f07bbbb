// Stand-in for the base magic mod's pack field readers.
package thaumcraft.api.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class PackFields {
    private PackFields() {}

    public static int integer(JsonObject object, String key, int min, int max) {
        var value = object.get(key);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                || value.getAsDouble() != Math.rint(value.getAsDouble()) || value.getAsDouble() < min || value.getAsDouble() > max)
            throw new IllegalArgumentException(key + " must be an integer in " + min + ".." + max);
        return value.getAsInt();
    }

    public static List<String> strings(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray()) throw new IllegalArgumentException(key + " must be a list of strings");
        var result = new ArrayList<String>();
        for (JsonElement element : object.getAsJsonArray(key)) {
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) throw new IllegalArgumentException(key + " must be a list of strings");
            result.add(element.getAsString());
        }
        return result;
    }
}
