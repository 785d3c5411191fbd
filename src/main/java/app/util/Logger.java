/*
 * Sends debug and error lines to Logcat, using the tag "app" unless a tag is given.
 */
package app.util;

import android.util.Log;

/**
 * Debug log of the app's own screens.
 */
public class Logger {

    private static final String TAG = "app";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
