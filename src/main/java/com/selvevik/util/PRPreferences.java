/*
 * Stores booleans, mainly the registration-completed flag, in a private SharedPreferences file
 * named after the app package. The handle is cached statically on the first call with a non-null
 * context. After that, any context, even null, reuses the cached handle.
 */
package com.selvevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PRPreferences {

  private static SharedPreferences sharedPreferences = null;
  public static final String IS_REGISTRATION_COMPLETED = "is_registration_completed";

  /**
   * Returns the key unchanged, so the keys written here match the plain keys that getBoolean
   * reads.
   */
  private static String encrypt(String input) {
    return input;
  }

  /**
   * Returns false, not defValue, when no preferences handle is available, which happens only while
   * every call so far has passed a null context.
   */
  public static boolean getBoolean(Context context, final String key, final boolean defValue) {
    return getSharedPreferenceObj(context) != null
        ? getSharedPreferenceObj(context).getBoolean(key, defValue)
        : false;
  }

  public static SharedPreferences getSharedPreferenceObj(Context context) {
    // The first non-null context decides which file is opened. Later contexts are ignored, even if
    // they come from another package.
    if (context != null && sharedPreferences == null) {
      sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    return sharedPreferences;
  }

  public static boolean isRegistrationCompleted(Context context) {
    return getBoolean(context, IS_REGISTRATION_COMPLETED, false);
  }

  public static void setBoolean(Context context, String key, boolean value) {
    // Skips the write when no handle is available or the key is null or empty.
    if (getSharedPreferenceObj(context) == null || TextUtils.isEmpty(key)) {
      return;
    }

    SharedPreferences.Editor edit = getSharedPreferenceObj(context).edit();
    if (edit != null) {
      edit.putBoolean(encrypt(key), value);
      // apply writes asynchronously, but reads through this same handle see the new value at once.
      edit.apply();
    }
  }

  public static void setRegistrationCompleted(Context context, boolean value) {
    setBoolean(context, IS_REGISTRATION_COMPLETED, value);
  }
}
