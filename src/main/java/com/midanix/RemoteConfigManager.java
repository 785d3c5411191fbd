/*
 * Fetches ad unit IDs from Firebase Remote Config and stores them in shared preferences, where the
 * getters read them. Remote keys are the package name with dots replaced by underscores, followed
 * by a suffix. Non-empty values overwrite the stored ones, and a first_load flag is then saved.
 * load reports readiness at once when an earlier run saved that flag, otherwise only after the
 * first successful fetch, and it always starts a new fetch. The test getters return fixed IDs
 * instead of stored ones.
 */
package com.midanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import util.PrefsUtil;

public class RemoteConfigManager {

    /**
     * Local preference keys, also used as the suffixes of the remote keys that buildKey forms.
     */
    private String bannerIdKey = "banner_id";
    private String interstitialIdKey = "interstitial_id";
    private String nativeIdKey = "naitve_id";
    private String firstLoadKey = "first_load";
    private String rewardIdKey = "reward_id";
    private String appOpenIdKey = "app_open_id";
    private String appIdKey = "app_id";
    String testAppId = "ca-app-pub-3940256099942544~3347511713";
    String testInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    String testNativeId = "ca-app-pub-3940256099942544/2247696110";
    String testBannerId = "ca-app-pub-3940256099942544/6300978111";
    String testRewardId = "ca-app-pub-3940256099942544/5224354917";
    String testAppOpenId = "ca-app-pub-3940256099942544/3419835294";
    String testNativeAdId = "ca-app-pub-3940256099942544/1044960115";
    /**
     * Minimum fetch interval in seconds; within an hour of the last fetch, cached values are used.
     */
    long cacheExpirySeconds = 3600;
    private SharedPreferences preferences;
    /**
     * Read once in the constructor; later saves of the flag do not change it, so the callback
     * timing is fixed for each instance.
     */
    private boolean firstLoad;
    private ConfigCallback callback;
    private Context context;
    private final FirebaseRemoteConfig remoteConfig;
    private String packageName;

    public RemoteConfigManager(Context context, ConfigCallback callback, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.callback = callback;
        preferences = getPreferences();
        firstLoad = preferences.getBoolean(firstLoadKey, false);
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    private String buildKey(FirebaseRemoteConfig config, String key) {
        // Example: package com.example.app with key banner_id reads the remote key
        // com_example_app_banner_id.
        return config.getString(packageName.replaceAll("\\.", "_") + "_" + key);
    }

    private void fetchKeys(FirebaseRemoteConfig config) {
        // Empty or missing remote values leave any previously stored ID unchanged.
        if (!isEmpty(buildKey(config, appIdKey)))
            saveAppId(buildKey(config, appIdKey));
        if (!isEmpty(buildKey(config, rewardIdKey)))
            saveRewardId(buildKey(config, rewardIdKey));
        if (!isEmpty(buildKey(config, bannerIdKey)))
            saveBannerId(buildKey(config, bannerIdKey));
        if (!isEmpty(buildKey(config, interstitialIdKey)))
            saveInterstitialId(buildKey(config, interstitialIdKey));
        if (!isEmpty(buildKey(config, nativeIdKey)))
            saveNativeId(buildKey(config, nativeIdKey));
        if (!isEmpty(buildKey(config, appOpenIdKey)))
            saveAppOpenId(buildKey(config, appOpenIdKey));
        // Written after every successful fetch, even when no key had a value.
        preferences.edit().putBoolean(firstLoadKey, true).commit();
    }

    private void fetchRemoteConfig() {
        remoteConfig.fetch(cacheExpirySeconds).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                remoteConfig.activate();
                fetchKeys(remoteConfig);
                // Uses the constructor-time flag: when a stored config already triggered readiness
                // in load, the fetch does not trigger it again.
                if (!firstLoad) {
                    callback.onConfigReady();
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are only printed; no readiness callback or retry follows.
                e.printStackTrace();
            }
        });
    }

    public static boolean isEmpty(String key) {
        return key == null || TextUtils.isEmpty(key);
    }

    /**
     * Null until a fetch has stored a value.
     */
    public String getAppOpenId() {
        return preferences.getString(appOpenIdKey, null);
    }

    public String getBannerId() {
        return preferences.getString(bannerIdKey, null);
    }

    public SharedPreferences getPreferences() {
        return PrefsUtil.getSharedPreferences(context);
    }

    public String getInterstitialId() {
        return preferences.getString(interstitialIdKey, null);
    }

    public String getNativeId() {
        return preferences.getString(nativeIdKey, null);
    }


    public String getTestNativeAdId() {
        return testNativeAdId;
    }

    public String getTestInterstitialId() {
        return testInterstitialId;
    }

    public String getTestBannerId() {
        return testBannerId;
    }

    public String getTestAppOpenId() {
        return testAppOpenId;
    }

    /**
     * Reads the stored flag on each call, unlike the firstLoad field.
     */
    public boolean isFirstLoad() {
        return preferences.getBoolean(firstLoadKey, false);
    }

    public void saveAppId(String id) {
        preferences.edit().putString(appIdKey, id).commit();
    }

    public void saveAppOpenId(String id) {
        preferences.edit().putString(appOpenIdKey, id).commit();
    }

    public void saveBannerId(String id) {
        preferences.edit().putString(bannerIdKey, id).commit();
    }

    public void saveInterstitialId(String id) {
        preferences.edit().putString(interstitialIdKey, id).commit();
    }

    public void saveNativeId(String id) {
        preferences.edit().putString(nativeIdKey, id).commit();
    }

    public void saveRewardId(String id) {
        preferences.edit().putString(rewardIdKey, id).commit();
    }

    /**
     * When the flag was stored, onConfigReady runs with the previously saved IDs before the fetch
     * starts.
     */
    public void load() {
        if (firstLoad)
            callback.onConfigReady();
        fetchRemoteConfig();
    }

    interface ConfigCallback {
        void onConfigReady();
    }

}
