package remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {
	static String defaultApiUrl = "https://api.example/v3/android/hindi/";
	/**
	 * Cached on first use from whichever context arrives first; later contexts never replace it.
	 */
	private static SharedPreferences prefs;
	private String keyPrefix;

	public ConfigPrefs(Context context) {
		// This prefix applies only to the instance-level keys; the static accessors use their keys
		// unprefixed.
		this.keyPrefix = context.getPackageName() + "_";
		getSharedPreferences(context);
	}

	public static String getApiUrl(Context context) {
		SharedPreferences mSharedPreferences = getSharedPreferences(context);
		return mSharedPreferences.getString("api_url", defaultApiUrl);
	}

	static Boolean getBoolean2(Context context, String key, boolean default1) {
		SharedPreferences mSharedPreferences = getSharedPreferences(context);
		Boolean z = mSharedPreferences.getBoolean(key, default1);
		return z;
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

	/**
	 * A null context returns the default without touching preferences.
	 */
	public static String getStringOrDefault(Context context, String key, String result) {
		if (context == null) {
			return result;
		}

		String z = getSharedPreferences(context).getString(key, result);
		return z;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		if (ConfigPrefs.prefs == null) {
			// The file is named after the package, with mode 0 (private).
			ConfigPrefs.prefs = context.getSharedPreferences(context.getPackageName(), 0);
		}
		return ConfigPrefs.prefs;
	}

	/**
	 * An absent key reads as disabled.
	 */
	public static Boolean isStatisticsEnabled(Context context) {
		return getBoolean2(context, "isEnableStatistics", false);
	}

	public static Boolean isUpcomingActivitiesEnabled(Context context) {
		return getBoolean2(context, "is_enable_upcoming_activities", true);
	}

	static void putBoolean2(Context context, String key, Boolean value) {
		SharedPreferences mSharedPreferences = getSharedPreferences(context);
		// commit() writes synchronously on the calling thread; storeString uses apply() instead.
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static void setApiUrl(Context context, String value) {
		SharedPreferences  mSharedPreferences = getSharedPreferences(context);
		mSharedPreferences.edit().putString("api_url", value).commit();
	}

	public static void setBackupApiUrl(Context context, String value) {
		SharedPreferences mSharedPreferences = getSharedPreferences(context);
		// Writes api_url_3, which is a different key from the api_url that getApiUrl reads.
		mSharedPreferences.edit().putString("api_url_3", value).commit();
	}

	public static void setConfigLevelStats(Context context, String value) {
		putString2(context, "config_level_stats", value);
	}

	public static void setUpcomingActivitiesEnabled(Context context, boolean enabled) {
		putBoolean2(context, "is_enable_upcoming_activities", enabled);
	}

	public static void setFcmToken(Context context, String value) {
		putString2(context, "fcm_token", value);
	}

	public static void setLastStats(Context context, String value) {
		putString2(context, "last_stats", value);
	}

	public static void putString2(Context context, String key, String value) {
		// A null context makes this a silent no-op.
		if (context != null) {
			SharedPreferences mSharedPreferences = getSharedPreferences(context);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			mEditor.putString(key, value);
			mEditor.commit();

		}
	}

	public static void setFcmTokenSynced(Context context, boolean value) {
		putBoolean2(context, "is_sync_fcm_token", value);
	}

	/**
	 * Reads prefs directly, so a ConfigPrefs must have been constructed, or a static accessor
	 * called, first.
	 */
	String getStoredString(String str) {
		return ConfigPrefs.prefs.getString(this.keyPrefix + str, null);
	}

	void storeString(String key, String value) {
		// apply() returns before the write reaches disk.
		ConfigPrefs.prefs.edit().putString(this.keyPrefix + key, value).apply();
	}
}
