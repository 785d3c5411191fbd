/*
 * Writes SDK log output to Logcat only while the ApiClient singleton has logEnabled set. Most
 * methods frame their text between an opening and a closing separator line under a fixed tag.
 * OkHttp-related output can go under its own tag. Statistics output also needs the client's
 * statistics switch. getCallerInfo formats one stack frame for inclusion in these messages.
 */
package app.config;

import android.text.TextUtils;
import android.util.Log;

import remoteconfig.ApiClient;

public class Logger {

    public static void logDebug(String message) {
        // Unlike the other methods, this reads the singleton without first checking it for null.
        if (ApiClient.getInstance().logEnabled) {
            Log.d("config-sdk-log", "-----------------------------config-sdk----------------------------->");
            Log.d("config-sdk-log", message);
            Log.d("config-sdk-log", "<-----------------------------config-sdk------------------------------");
        }
    }

    public static void logOkHttp(boolean isSimpleResponse, String... logContents) {
        if (ApiClient.getInstance() != null && ApiClient.getInstance().logEnabled) {
            // isSimpleResponse selects the tag: true sends the block under the OkHttp tag, false
            // under the general SDK tag. Each element of logContents becomes its own line.
            Log.d(isSimpleResponse ? "config-sdk-okhttp-log" : "config-sdk-log", "-----------------------------config-sdk----------------------------->");
            for (String logContent : logContents)
                Log.d(isSimpleResponse ? "config-sdk-okhttp-log" : "config-sdk-log", logContent);
            Log.d(isSimpleResponse ? "config-sdk-okhttp-log" : "config-sdk-log", "<-----------------------------config-sdk------------------------------");
        }
    }

    public static void logError(String logContent) {
        if (ApiClient.getInstance() != null && ApiClient.getInstance().logEnabled) {
            Log.e("config-sdk-log", "-----------------------------config-sdk----------------------------->");
            Log.e("config-sdk-log", logContent);
            Log.e("config-sdk-log", "<-----------------------------config-sdk------------------------------");
        }
    }

    public static void logKeyValue(String key, String value) {
        if (ApiClient.getInstance() != null && ApiClient.getInstance().logEnabled) {
            Log.d("config-sdk-log", "-----------------------------config-sdk----------------------------->");
            Log.d("config-sdk-log", key + " : " + value);
            Log.d("config-sdk-log", "<-----------------------------config-sdk------------------------------");
        }
    }

    public static void logErrorOkHttp(String... logContents) {
        if (ApiClient.getInstance() != null && ApiClient.getInstance().logEnabled) {
            Log.e("config-sdk-okhttp-log", "-----------------------------config-sdk----------------------------->");
            for (String logContent : logContents)
                Log.e("config-sdk-okhttp-log", logContent);
            Log.e("config-sdk-okhttp-log", "<-----------------------------config-sdk------------------------------");
        }
    }

    public static String getCallerInfo(StackTraceElement[] stackTrace) {
        return buildCallerInfo(stackTrace, true);
    }

    private static String buildCallerInfo(StackTraceElement[] stackTrace, boolean isLineNumberIncluded) {
        try {
            String element;
            // Uses element 2 of the array. Arrays shorter than three, or with a null there, give
            // an empty string.
            if (stackTrace == null || stackTrace.length < 3 || stackTrace[2] == null) {
                return "";
            } else if (isLineNumberIncluded) {
                String lineNumber = " [Line Number = {0}]";

                element = stackTrace[2].toString();
                // For a frame printing as a.B.c(B.java:42), the result is that text followed by "
                // [Line Number = 42]".
                String callerLineNumber = lineNumber.replace("{0}", stackTrace[2].getLineNumber() + "");
                return element + callerLineNumber;


            } else {
                return stackTrace[2].toString();
            }
        } catch (Exception e) {
            return "";
        }

    }

    public static void logDefault(String message) {
        logTagged("config-sdk-log", message);
    }

    /**
     * Writes a single line with no separator framing under the given tag.
     */
    public static void logTagged(String tag, String message) {
        if (ApiClient.getInstance() != null && ApiClient.getInstance().logEnabled) {
            Log.d(tag, message);
        }
    }

    public static void logStatistics(String logContent, String msg) {
        try {
            // All three checks must pass. An empty msg is replaced by a fixed note that statistics
            // are disabled for the API.
            if (ApiClient.getInstance() != null && ApiClient.getInstance().logEnabled && ApiClient.getInstance().isStatisticsLogEnabled()) {
                Log.d("AppStatistics", "-----------------------------config-sdk----------------------------->");
                Log.d("AppStatistics", logContent);
                Log.d("AppStatistics", TextUtils.isEmpty(msg) ? "Statistics disable in this API" : msg);
                Log.d("AppStatistics", "<-----------------------------config-sdk------------------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
