package parser;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Parses the object under one key of a response, with the response's method and message.
 */
public class ResponseParser {

    public interface Callback<T> {
        void onSuccess(T data, String method, String message);

        void onFailure(Exception e);
    }

    /**
     * A missing or null key, or JSON that doesn't parse, fails.
     */
    public static <T> void parse(String json, String key, Type type, Callback<T> callback) {
        T data;
        String method;
        String message;
        try {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                callback.onFailure(new Exception("No " + key + " in response"));
                return;
            }
            data = new Gson().fromJson(element, type);
            method = object.has("method") ? object.get("method").getAsString() : null;
            message = object.has("message") ? object.get("message").getAsString() : null;
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(data, method, message);
    }
}
