/*
 * Loads and shows app-open ads when the whole app returns to the foreground. Activity lifecycle
 * callbacks keep currentActivity pointing at the latest created, started or resumed activity. The
 * process-level ON_START event calls showAdIfAvailable unless that activity is a splash screen
 * opened with intent data or extras. A loaded ad counts as available for four hours; showing
 * consumes it, dismissal triggers the next load, and load failures retry up to AdsManager's
 * maxRetries. The static isShowingAd flag blocks a second show while one ad is on screen.
 */
package com.midanix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private String adUnitId;
    /**
     * Cleared when any activity is destroyed, not only the current one.
     */
    private Activity currentActivity;
    private final Application application;
    /**
     * Static, so every AppOpenManager instance shares it.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; 0 until then.
     */
    private long loadTime = 0;
    private int loadAttempts = 0;

    /**
     * Constructor.
     */
    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        this.application.registerActivityLifecycleCallbacks(this);
        // ProcessLifecycleOwner makes onStart fire when the app as a whole enters the foreground,
        // not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Log.d("AppOpenManager", "init");

    }


    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    /**
     * LifecycleObserver methods
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("AppOpenManager", "LifecycleObserver onStart");
        // A splash activity launched with a deep link or extras suppresses the ad for this start.
        if (!isSplashWithData())
            showAdIfAvailable();

    }

    /**
     * Request an ad
     */
    public void loadAd() {
        // Do not load an ad if a fresh one is already available.
        if (isAdAvailable()) {
            return;
        }
        // On success the callback stores the ad, stamps loadTime and resets the counter. On
        // failure it reloads while loadAttempts is below maxRetries, so with 3 retries at most
        // four requests are made. The counter resets only on success, so later loadAd calls get no
        // retries until a load succeeds.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);

                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        loadAttempts = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        if (AdsManager.getInstance() != null)
                            if (loadAttempts < AdsManager.getInstance().getMaxRetries()) {
                                loadAttempts++;
                                loadAd();
                            }
                    }
                };
        AppOpenAd.load(
                application, adUnitId, AdsManager.createAdRequest(), 1, loadCallback);
    }


    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Example: an ad loaded 3 hours ago is available; at 4 hours or more it is not, and a show
        // attempt triggers a reload instead.
        return appOpenAd != null && isAdFresh(4);
    }

    /**
     * Check if is splash activity we don't want to show the ad with deep link.
     */
    private boolean isSplashWithData() {
        // Matches any activity whose simple class name contains "splash", ignoring case, and whose
        // intent carries a data URI or any extras.
        return currentActivity != null && currentActivity.getClass().getSimpleName().toLowerCase().contains("splash") && currentActivity.getIntent() != null && (
                currentActivity.getIntent().getData() != null
                        || currentActivity.getIntent().getExtras() != null);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            // Set before show so that an ON_START during presentation cannot start a second show.
            isShowingAd = true;

            FullScreenContentCallback fullScreenCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // The ad reference is already null here, so loadAd starts a fresh
                            // request.
                            loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            isShowingAd = false;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Also reached while an ad is showing; loadAd then returns early, because the current
            // ad is still fresh.
            loadAd();

        }
    }

    // True while the loaded ad is younger than the given number of hours.
    private boolean isAdFresh(long hours) {
        // Example: hours = 4 gives a limit of 14,400,000 ms.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < (numMilliSecondsPerHour * hours);
    }

}
