/*
 * Static helpers over one SharedPreferences file named after the app package, holding the API URL,
 * the FCM token, statistics strings and feature flags. The first caller opens the file lazily, and
 * a static field caches it for all later calls. The static writers use commit, which writes
 * synchronously. The instance methods use apply and store keys under a package-name prefix.
 */
package remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
	static String defaultApiUrl = "https://api.example/v3/android/hindi/";
	/**
	 * Cached after first use; later calls reuse it whatever context they pass.
	 */
	private static SharedPreferences prefs;
	private String keyPrefix;

	public ConfigPrefs(Context context) {
		// Instance keys get this prefix: with package a.b, key token is stored as a.b_token.
		this.keyPrefix = context.getPackageName() + "_";
		getSharedPreferences(context);
	}

	public static String getApiUrl(Context context) {
		return getSharedPreferences(context).getString("api_url", defaultApiUrl);
	}

	static Boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static String getConfigLevelStats(Context context) {
		return getStringOrDefault(context, "config_level_stats", "");
	}

	public static String getFcmToken(Context context) {
		return getStringOrDefault(context, "fcm_token", "");
	}

	public static String getLastStats(Context context) {
		return getStringOrDefault(context, "last_stats", "");
	}

	public static SharedPreferences getPreferences(Context context) {
		return getSharedPreferences(context);
	}

	public static String getStringByKey(Context context, String key) {
		return getStringOrDefault(context, key, "");
	}

	public static String getStringOrDefault(Context context, String key, String defaultValue) {
		// A null context skips storage entirely and returns the given default.
		if (context == null) {
			return defaultValue;
		}

		return getSharedPreferences(context).getString(key, defaultValue);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		if (ConfigPrefs.prefs == null) {
			// The file is named after the package.
			ConfigPrefs.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		}
		return ConfigPrefs.prefs;
	}

	public static Boolean isStatisticsEnabled(Context context) {
		return getBoolean(context, "isEnableStatistics", false);
	}

	public static Boolean isUpcomingActivitiesEnabled(Context context) {
		return getBoolean(context, "is_enable_upcoming_activities", true);
	}

	static void putBoolean(Context context, String key, Boolean value) {
		// commit blocks until the write is on disk, unlike apply.
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void setApiUrl(Context context, String value) {
		getSharedPreferences(context).edit().putString("api_url", value).commit();
	}

	/**
	 * Stored under api_url_3, a key that getApiUrl does not read.
	 */
	public static void setBackupApiUrl(Context context, String value) {
		getSharedPreferences(context).edit().putString("api_url_3", value).commit();
	}

	public static void setConfigLevelStats(Context context, String value) {
		putString(context, "config_level_stats", value);
	}

	public static void setUpcomingActivitiesEnabled(Context context, boolean enabled) {
		putBoolean(context, "is_enable_upcoming_activities", enabled);
	}

	public static void setFcmToken(Context context, String value) {
		putString(context, "fcm_token", value);
	}

	public static void setLastStats(Context context, String value) {
		putString(context, "last_stats", value);
	}

	public static void putString(Context context, String key, String value) {
		// With a null context the value is dropped without any error.
		if (context != null) {
			getSharedPreferences(context).edit().putString(key, value).commit();
		}
	}

	public static void setFcmTokenSynced(Context context, boolean value) {
		putBoolean(context, "is_sync_fcm_token", value);
	}

	/**
	 * Reads the static prefs directly, so something must have loaded them first, as the
	 * constructor does; a missing key gives null.
	 */
	String getStoredString(String key) {
		return ConfigPrefs.prefs.getString(this.keyPrefix + key, null);
	}

	void storeString(String key, String value) {
		// apply writes in the background, but reads see the new value at once.
		ConfigPrefs.prefs.edit().putString(this.keyPrefix + key, value).apply();
	}
}
