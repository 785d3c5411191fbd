// Stand-in for Google Mobile Ads: load callback of full-screen ads.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Completes a load on the main looper: a plain ad when there is an ad unit id, else an error. */
    public static <T> void complete(String adUnitId, AdLoadCallback<T> callback, T ad) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) callback.onAdFailedToLoad(new LoadAdError(1, "No ad unit id"));
            else callback.onAdLoaded(ad);
        });
    }
}
