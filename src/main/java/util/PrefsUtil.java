package util;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.DeviceUtils;

/**
 * Ad preferences: the saved ad unit ids and the user's ad consent.
 */
public class PrefsUtil {

    private static final String KEY_CONSENT = "ads_consent";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_ads", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkReady(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    public static void setConsent(Context context, boolean consent) {
        getSharedPreferences(context).edit().putBoolean(KEY_CONSENT, consent).commit();
    }

    /**
     * True while no consent is recorded: the presenter has to be shown before any ad.
     */
    public static boolean canShowAds(Context context) {
        return !getSharedPreferences(context).getBoolean(KEY_CONSENT, false);
    }
}
