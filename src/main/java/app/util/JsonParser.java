/*
 * Wraps one shared Gson for writing objects and lists and for reading lists back. List methods
 * take a TypeToken so that Gson knows the element type, which is erased at runtime.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson helpers for the models.
 */
public class JsonParser {

    private static final Gson gson = new Gson();

    public static String toJson(Object object, Class<?> type) {
        return gson.toJson(object, type);
    }

    public static <T> String toJsonList(List<T> list, TypeToken<List<T>> type) {
        return gson.toJson(list, type.getType());
    }

    /**
     * Null for a null or empty string.
     */
    public static <T> List<T> parseList(String json, TypeToken<List<T>> type) {
        return gson.fromJson(json, type.getType());
    }
}
