/*
 * Reads and writes the application's default shared preferences: the board host, boolean flags,
 * the first-click marker and the promo settings saved from a network config. Each getter returns
 * the stored value or a fixed default, and saveConfig and setFirstTimeClick are the writers.
 */
package app.board;

import all.board.result.MyApplication;

import all.board.result.model.Ads;
import all.board.result.model.NetworkConfigBean;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences for the Board app, e.g. host url.
 */
public class Prefs {

    /**
     * Key for the api base board host url.
     */
    public static final String KEY_BOARD_HOST = "board_host";

    public static final String defaultBoardHost = "https://results.example:8082/";

    public static String getBoardHost()
    {
        return getPrefs().getString(KEY_BOARD_HOST, defaultBoardHost);
    }

    /**
     * Unset keys read as false.
     */
    public static boolean getFlag(String key)
    {
        return getPrefs().getBoolean(key, false);
    }

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static boolean isFirstTimeClick()
    {
        // Stays true until setFirstTimeClick(false) stores the click.
        return getPrefs().getBoolean("is_first_time_click", true);
    }

    public static String getImageUrl() {
        return getPrefs().getString("image_url", "");
    }

    public static int getMinimumVersion() {
        // A default of 0 lets every non-negative app versionCode pass the minimum-version check.
        return getPrefs().getInt("minimum_version", 0);
    }

    public static int getOnClickHide() {
        // Zero means a clicked url promo keeps showing.
        return getPrefs().getInt("on_click_hide", 0);
    }

    public static String getOpenUrl() {
        return getPrefs().getString("open_url", "");
    }

    public static String getPackageName() {
        return getPrefs().getString("package_name", "");
    }

    /**
     * Stores the board host and the promo (ads block) of the app config; absent values are left
     * as they were.
     */
    public static void saveConfig(NetworkConfigBean config) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // Only non-null config values overwrite stored ones; a config with no ads block leaves all
        // promo keys unchanged.
        if (config.getBoardHost() != null) editor.putString(KEY_BOARD_HOST, config.getBoardHost());
        Ads ads = config.getAds();
        if (ads != null) {
            if (ads.getImageUrl() != null) editor.putString("image_url", ads.getImageUrl());
            // These getters are compared with null, so their boxed numbers are unboxed by putInt.
            if (ads.getMinimumVersion() != null) editor.putInt("minimum_version", ads.getMinimumVersion());
            if (ads.getOnClickHide() != null) editor.putInt("on_click_hide", ads.getOnClickHide());
            if (ads.getOpenUrl() != null) editor.putString("open_url", ads.getOpenUrl());
            if (ads.getPackageName() != null) editor.putString("package_name", ads.getPackageName());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static void setFirstTimeClick(boolean isFirstTimeClick) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("is_first_time_click", isFirstTimeClick);
        editor.apply();
    }

}
