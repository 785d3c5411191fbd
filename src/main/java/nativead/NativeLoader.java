package nativead;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.AdsManager;

/**
 * Loads and keeps one native ad for the screens' native cards and list rows.
 */
public class NativeLoader {

    private static NativeLoader instance;
    private NativeAd nativeAd;

    private NativeLoader() {
    }

    public static NativeLoader getInstance() {
        return instance;
    }

    /**
     * Starts loading an ad for the unit; a null or empty unit loads nothing.
     */
    public static NativeLoader create(Context context, String adUnitId) {
        instance = new NativeLoader();
        if (!(adUnitId == null || adUnitId.isEmpty())) {
            final NativeLoader loader = instance;
            new AdLoader.Builder(context, adUnitId)
                    .forNativeAd(ad -> {
                        loader.nativeAd = ad;
                        if (AdsManager.getInstance() != null) AdsManager.getInstance().notifyAdsCached();
                    })
                    .build()
                    .loadAd(AdsManager.createAdRequest());
        }
        return instance;
    }

    /**
     * True once an ad is loaded.
     */
    public boolean isActive() {
        return nativeAd != null;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
