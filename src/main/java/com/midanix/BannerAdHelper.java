/*
 * Creates adaptive banners sized to the activity width and attaches them to a RelativeLayout
 * holder. loadBanner may first call InterstitialPresenter.show. attachBannerAd then builds an
 * AdView, puts it in the holder at once, and retries failed loads up to three times while the
 * network is up. One retry counter is shared by every banner this helper attaches.
 */
package com.midanix;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import interstitial.InterstitialPresenter;

public class BannerAdHelper {

    /**
     * Reset by each attach and by each successful load, so a new banner also resets the retry
     * budget of any banner still retrying.
     */
    private int loadAttempts = 0;

    public BannerAdHelper() {
    }

    /**
     * Returns an adaptive banner size for the screen width of the activity.
     */
    public AdSize getAdSize(Activity context) {
        if (context != null) {
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts pixels to dp: a 1080 px wide screen at density 2.625 gives 411 dp.
            int adWidth = (int) (widthPixels / density);


            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        } else {
            // A null activity falls back to the fixed standard banner size.
            return AdSize.BANNER;
        }

    }

    void loadBanner(RelativeLayout layout, String adUnitId, AdSize adSize, Context context) {
        if (AdsManager.getInstance() != null && AdsManager.getInstance().canShowAds(context))
            InterstitialPresenter.show();

        attachBannerAd(layout, adUnitId, adSize, context);

    }

    void attachBannerAd(RelativeLayout holder, String adUnitId, AdSize adSize, Context context) {
        // A missing ad unit ID, context or holder means no view is created.
        if (RemoteConfigManager.isEmpty(adUnitId) || context == null || holder == null)
            return;

        loadAttempts = 0;
        AdView adView = new AdView(context);

        adView.setAdUnitId(adUnitId);

        adView.setAdSize(adSize);

        adView.loadAd(AdsManager.createAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Example: the first load fails, and reloads then run for attempts 1 to 3 while
                // isNetworkAvailable is true; a fourth failure stops retrying.
                if (loadAttempts < 3 && AdsManager.getInstance().isNetworkAvailable()) {
                    loadAttempts++;
                    adView.loadAd(AdsManager.createAdRequest());
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadAttempts = 0;
                // The view is already in the holder from the attach step; clearing and re-adding
                // it drops any other children placed there in the meantime.
                if (holder != null) {
                    holder.removeAllViews();
                    holder.addView(adView);
                }

            }
        });
        // The AdView goes into the holder before any load result, replacing its previous children.
        holder.removeAllViews();

        holder.addView(adView);

    }


}
