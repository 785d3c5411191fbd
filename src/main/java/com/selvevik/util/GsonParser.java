/*
 * Gson helpers. getGson lazily supplies a shared plain instance, while fromJson and toJson build a
 * new parser on each call that skips fields without @Expose and writes nulls.
 */
package com.selvevik.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GsonParser {
  private static Gson gson = new Gson();

  /**
   * Returns null if parsing throws; the exception is only printed.
   */
  public static <T> T fromJson(String data, TypeToken<T> typeToken) {
    T obj = null;
    try {
      Gson parser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
      obj = parser.fromJson(data, typeToken.getType());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  public static Gson getGson() {
    if (gson == null) {
      gson = new Gson();
    }

    return gson;
  }

  /**
   * Returns an empty string if serialization throws, so callers cannot tell that case apart from
   * the output of a deliberate empty value.
   */
  public static <T> String toJson(Object object, TypeToken<T> typeToken) {
    String data = "";
    try {
      Gson parser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
      data = parser.toJson(object, typeToken.getType());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return data;
  }
}
