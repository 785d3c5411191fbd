/*
 * Central singleton that wires remote configuration to the ad loaders. The constructor stores
 * itself as the static instance and starts a RemoteConfigManager load. When that manager reports
 * onConfigReady, initAds initializes MobileAds and builds the interstitial and native managers,
 * plus the app-open manager when one is configured, using either stored or test ad unit IDs. It
 * also keeps the screen counter that AdCountingActivity reads, a keyed listener map that is
 * notified on dismissals and cached native ads, and banner loading through BannerAdHelper. Other
 * classes reach it only through getInstance, which stays null until a constructor has run.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import nativead.NativeLoader;
import util.AdListener2;
import util.PrefsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdsManager implements RemoteConfigManager.ConfigCallback {

    /**
     * Set in init; the most recently constructed AdsManager replaces any earlier one.
     */
    private static AdsManager instance;
    private Context context;
    private Application application;
    private String appKey;


    private boolean consentFlag = true;

    private boolean bannerFlag = true;
    private boolean interstitialFlag = true;
    private boolean nativeFlag = true;
    /**
     * Listeners keyed by caller-chosen strings; adding with an existing key replaces the earlier
     * listener.
     */
    private HashMap<String, AdListener2> listeners = new HashMap<>();


    private RemoteConfigManager remoteConfigManager;

    private InterstitialAdManager interstitialManager;


    private BannerAdHelper bannerManager;
    private NativeLoader nativeAdManager;

    private AppOpenManager appOpenManager;
    private boolean adsEnabled = true;
    private boolean testMode = false;

    public InterstitialAdManager getInterstitialManager() {
        return this.interstitialManager;
    }

    /**
     * adCount is incremented and reset by AdCountingActivity; showFrequency is the threshold
     * returned by both getShowFrequency and getFrequencyLimit; maxRetries caps reload attempts in
     * the interstitial and app-open loaders.
     */
    private int adCount = 0;
    private int showFrequency = 8;
    private int maxRetries = 3;

    public AdsManager(Context context, boolean testMode, String appKey) {
        this.testMode = testMode;
        this.init(context, appKey);

    }

    private void setTestDevices() {

        // Fixed device IDs registered as test devices with MobileAds after the other managers are
        // built.
        List<String> testDeviceIds = Arrays.asList("5EE6CE7C3C2AB2E2EE53FC4C57272D71", "2CEB07BE7AD549F4D2D3CE8DEB43ECCA",
                "A3B72905D6C2F896FBDB8A01F186A77D", "E669E5355919702FEA2860542288BC0B", "B3EEABB8EE11C2BE770B684D95219ECB");


        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();

        MobileAds.setRequestConfiguration(configuration);

    }

    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Returns null until the first constructor call has run init.
     */
    public static AdsManager getInstance() {
        return instance;
    }

    /**
     * Reloads only while no successful fetch has been stored; isFirstLoad reads the persisted flag
     * each time.
     */
    private void checkRemoteConfig() {

        if (!remoteConfigManager.isFirstLoad())
            remoteConfigManager.load();
    }

    private void init(Context context, String appKey) {
        // The instance is published before the config load starts, because load can call
        // onConfigReady synchronously, and initAds and the interstitial loader both check
        // getInstance.
        instance = this;
        this.context = context;
        // Sampled once here, and it only gates showBanner.
        adsEnabled = isNetworkReady(context);
        // Only an Application context is kept; without one the app-open manager is never created.
        if (context instanceof Application) {
            this.application = (Application) context;

        }

        this.appKey = appKey;
        remoteConfigManager = new RemoteConfigManager(context, this, appKey);
        remoteConfigManager.load();

        bannerManager = new BannerAdHelper();
    }


    private void initAds() {
        // Adapter results are only logged; the managers below are created without waiting for this
        // callback.
        MobileAds.initialize(context, status ->
                AdsManager.logAdapterStatus(status)
        );

        interstitialManager = new InterstitialAdManager(context, testMode ?
                remoteConfigManager.getTestInterstitialId() : remoteConfigManager.getInterstitialId());

        nativeAdManager = NativeLoader.create(
                context, testMode ? remoteConfigManager.getTestNativeAdId() : remoteConfigManager.getNativeId());

        // Even in test mode, the app-open manager needs a stored app-open ID, an Application
        // context and a ready network at this moment.
        if (!TextUtils.isEmpty(remoteConfigManager.getAppOpenId())) {
            if (application != null && AdsManager.getInstance() != null && isNetworkReady(context)) {
                appOpenManager = new AppOpenManager(application, testMode ?
                        remoteConfigManager.getTestAppOpenId() : remoteConfigManager.getAppOpenId());
            }
        }

        setTestDevices();


    }

    public static boolean isNetworkReady(Context context) {
        return PrefsUtil.isNetworkReady(context);
    }

    static boolean isEmpty(String key) {
        return key == null || TextUtils.isEmpty(key);
    }

    /**
     * Writes one debug line per mediation adapter with its name, latency and description.
     */
    private static void logAdapterStatus(InitializationStatus status) {
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        Set<String> keySet = statusMap.keySet();
        Iterator<String> keySetIterator = keySet.iterator();

        while (keySetIterator.hasNext()) {
            String key = keySetIterator.next();
            AdapterStatus adapterStatus = statusMap.get(key);
            Log.d("AdsSdk", String.format("Adapter name: %s,  Latency: %d , " + adapterStatus.getDescription(), key, adapterStatus.getLatency()));
        }

    }

    public static void setConsent(Context context, boolean flag) {
        PrefsUtil.setConsent(context, flag);
    }


    /**
     * Each fetch that completes while no earlier fetch was stored calls this again and rebuilds
     * every manager.
     */
    @Override
    public void onConfigReady() {

        initAds();

    }


    public int getMaxRetries() {
        return this.maxRetries;
    }


    public int getShowFrequency() {
        return this.showFrequency;
    }

    public int getAdCount() {
        return this.adCount;
    }

    /**
     * Same value as getShowFrequency; AdCountingActivity compares adCount against it.
     */
    public int getFrequencyLimit() {
        return this.showFrequency;
    }

    /**
     * Live connectivity check through ConnectivityManager, used by banner retries; isNetworkReady,
     * by contrast, delegates to PrefsUtil.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public boolean canShowAds(Context context) {
        return PrefsUtil.canShowAds(context);
    }


    /**
     * Iterates over a copy of the keys, so a destroy call that changes the map is tolerated;
     * listeners remain registered afterwards.
     */
    public void destroyListeners() {
        if (listeners != null && listeners.size() > 0) {
            for (String key : listeners.keySet().toArray(new String[listeners.keySet().size()])) {
                if (listeners.get(key) != null)
                    listeners.get(key).destroy();
            }
        }
    }

    /**
     * Tells every listener that a full-screen ad was dismissed.
     */
    void notifyAdDismissed() {
        // The snapshot array lets a listener remove itself during the callback.
        for (AdListener2 listener : listeners.values().toArray(new AdListener2[0]))
            listener.onAdDismissed();
    }

    /**
     * Tells every listener that native ads are ready.
     */
    public void notifyAdsCached() {
        for (AdListener2 listener : listeners.values().toArray(new AdListener2[0]))
            listener.onAdsCached();
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    /**
     * If no banner ID has been stored yet, getBannerId returns null and attachBannerAd returns
     * without adding a view.
     */
    public void showBanner(RelativeLayout rootAdLayout, Activity activity) {
        checkRemoteConfig();

        if (adsEnabled) {
            bannerManager.loadBanner(rootAdLayout, testMode ?
                            remoteConfigManager.getTestBannerId() : remoteConfigManager.getBannerId(),
                    bannerManager.getAdSize(activity), context);

        }

    }


    public void addListener(String key, AdListener2 listener) {
        listeners.put(key, listener);
    }

    /**
     * Returns this so calls can be chained.
     */
    public AdsManager setAdCount(int count) {
        this.adCount = count;
        return this;
    }


}
