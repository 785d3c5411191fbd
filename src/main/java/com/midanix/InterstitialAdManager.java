/*
 * Keeps one interstitial ad loaded and shows it on request, then finishes the requesting activity
 * once the ad is gone. The constructor starts loading when an ad unit ID is set. Each successful
 * load installs the shared fullScreenCallback, which on dismissal or show failure clears the ad,
 * finishes the stored activity and loads the next ad. Dismissals are also broadcast through
 * AdsManager.notifyAdDismissed. showAd finishes the activity immediately when no ad is ready.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {

    /**
     * Reset only by a successful load, so once the budget is used up, later failures get no
     * retries until a load succeeds.
     */
    private int loadAttempts = 0;

    private Context context;

    private InterstitialAd interstitialAd;

    private String adUnitId;
    /**
     * The activity from the latest showAd call; it is finished when the ad closes and stays
     * referenced afterwards.
     */
    private Activity activity;
    /**
     * Shared by every loaded ad; a failed show skips notifyAdDismissed but otherwise behaves like
     * a dismissal.
     */
    FullScreenContentCallback fullScreenCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    interstitialAd = null;
                    if (activity != null)
                        activity.finish();
                    if (AdsManager.getInstance() != null)
                        AdsManager.getInstance().notifyAdDismissed();
                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    interstitialAd = null;
                    if (activity != null)
                        activity.finish();
                    loadAd();
                }
            };

    public InterstitialAdManager(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        if (!AdsManager.isEmpty(adUnitId))
            loadAd();
    }

    /**
     * Does nothing when AdsManager has no instance yet or PrefsUtil reports the network is not
     * ready, and no later attempt is scheduled in that case.
     */
    private void loadAd() {
        // Loads an interstitial ad while the network is ready.
        if (AdsManager.getInstance() != null && AdsManager.isNetworkReady(context))
            InterstitialAd.load(
                    context, adUnitId, AdsManager.createAdRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            interstitialAd = null;
                            if (AdsManager.getInstance() != null)
                                if (loadAttempts < AdsManager.getInstance().getMaxRetries()) {
                                    loadAttempts++;
                                    loadAd();
                                }
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interAd) {
                            super.onAdLoaded(interAd);
                            loadAttempts = 0;

                            interstitialAd = interAd;
                            interstitialAd.setFullScreenContentCallback(fullScreenCallback);

                        }
                    });
    }


    /**
     * Callers must expect the activity to finish: at once when no ad is loaded, otherwise when the
     * shown ad is dismissed or fails to show.
     */
    public void showAd(Activity activity) {
        this.activity = activity;
        if (interstitialAd != null) {
            interstitialAd.show(activity);

        } else {
            if (activity != null)
                activity.finish();
        }


    }

}
