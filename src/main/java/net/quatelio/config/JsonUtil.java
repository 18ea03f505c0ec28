/*
 * Holds one shared Gson instance with pretty printing, behind two static calls, so every caller
 * serialises and parses JSON with the same settings.
 */
package net.quatelio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Reads and writes the mod's JSON files, pretty printed.
 */
public final class JsonUtil {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
