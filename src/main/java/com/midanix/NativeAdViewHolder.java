/*
 * RecyclerView holder that finds a NativeAdView in the item layout by tag and registers the media,
 * headline and call-to-action child views found by their own tags. The item root must be a
 * RelativeLayout, because it is cast to one.
 */
package com.midanix;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    public NativeAdView nativeAdView;
    /**
     * Starts false; this holder itself never changes it.
     */
    public boolean mediaLoaded;

    public RelativeLayout container;

    public NativeAdViewHolder(View view) {
        super(view);
        mediaLoaded = false;
        // A root that is not a RelativeLayout throws ClassCastException here.
        container = (RelativeLayout) view;
        // Null when no view carries the unifiedNativeAdView tag; in that case no asset views are
        // registered.
        nativeAdView = view.findViewWithTag("unifiedNativeAdView");

        if (nativeAdView != null) {
            if (view.findViewWithTag("ad_media") != null) {
                nativeAdView.setMediaView((MediaView) view.findViewWithTag("ad_media"));
            } else if (view.findViewWithTag("ad_media") != null) {
                nativeAdView.setMediaView((MediaView) view.findViewWithTag("ad_media"));
            }
            // Each asset view is optional and is registered only when its tag is present.
            if (view.findViewWithTag("ad_headline") != null)
                nativeAdView.setHeadlineView(view.findViewWithTag("ad_headline"));
            if (view.findViewWithTag("ad_call_to_action") != null)
                nativeAdView.setCallToActionView(view.findViewWithTag("ad_call_to_action"));

        }
    }

}
