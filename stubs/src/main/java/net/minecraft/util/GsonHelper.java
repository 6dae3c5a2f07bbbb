// Stand-in for Minecraft's GsonHelper.
package net.minecraft.util;

import com.google.gson.JsonObject;

public final class GsonHelper {
    private GsonHelper() {}

    public static String m_13906_(JsonObject object, String key) {
        // Throws IllegalArgumentException, where Minecraft throws JsonSyntaxException.
        if (!object.has(key) || !object.get(key).isJsonPrimitive()) throw new IllegalArgumentException("Missing " + key + ", expected to find a string");
        return object.get(key).getAsString();
    }
    public static String m_13851_(JsonObject object, String key, String fallback) { return object.has(key) ? m_13906_(object, key) : fallback; }
    public static boolean m_13855_(JsonObject object, String key, boolean fallback) { return object.has(key) ? object.get(key).getAsBoolean() : fallback; }
    public static int m_13824_(JsonObject object, String key, int fallback) { return object.has(key) ? object.get(key).getAsInt() : fallback; }
}
