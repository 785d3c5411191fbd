/*
 * Serialises values to JSON with a shared Gson and stores the strings in a preference file named
 * after the package plus "_objects". Loading parses them with the TypeToken's full generic type.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps objects as JSON in the app's preferences.
 */
public class ObjectStore {

    private static final Gson gson = new Gson();

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_objects", Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static <T> T load(Context context, String key, TypeToken<T> type) {
        String json = getPrefs(context).getString(key, null);
        return json == null ? null : gson.fromJson(json, type.getType());
    }

    public static void save(Context context, String key, Object value) {
        // commit writes synchronously, and a later save under the same key replaces the earlier
        // value.
        getPrefs(context).edit().putString(key, gson.toJson(value)).commit();
    }
}
