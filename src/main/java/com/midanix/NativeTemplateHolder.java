/*
 * Extends the base holder by registering the star rating, body, icon, price, store and advertiser
 * views whose tags exist.
 */
package com.midanix;

import android.view.View;

/**
 * Binds the optional native ad asset views that are found by tag.
 */
public class NativeTemplateHolder extends NativeAdViewHolder {

    public NativeTemplateHolder(View view) {
        super(view);

        // nativeAdView is used here without a null check, so any layout with one of these tags
        // must also contain the unifiedNativeAdView tag.
        if (view.findViewWithTag("ad_stars") != null)
            nativeAdView.setStarRatingView(view.findViewWithTag("ad_stars"));
        if (view.findViewWithTag("ad_body") != null)
            nativeAdView.setBodyView(view.findViewWithTag("ad_body"));
        if (view.findViewWithTag("ad_icon") != null)
            nativeAdView.setIconView(view.findViewWithTag("ad_icon"));
        if (view.findViewWithTag("ad_price") != null)
            nativeAdView.setPriceView(view.findViewWithTag("ad_price"));
        if (view.findViewWithTag("ad_store") != null)
            nativeAdView.setStoreView(view.findViewWithTag("ad_store"));
        if (view.findViewWithTag("ad_advertiser") != null)
            nativeAdView.setAdvertiserView(view.findViewWithTag("ad_advertiser"));

    }
}
