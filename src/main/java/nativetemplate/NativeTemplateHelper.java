package nativetemplate;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.NativeTemplateHolder;

import nativead.NativeLoader;

/**
 * Binds the loaded native ad into a template holder.
 */
public class NativeTemplateHelper {

    /**
     * Without a loaded ad or an ad view the holder is left as it is.
     */
    public static void bind(Activity activity, NativeTemplateHolder holder, boolean adChoicesEnabled) {
        NativeLoader loader = NativeLoader.getInstance();
        if (loader == null || !loader.isActive() || holder.nativeAdView == null) {
            return;
        }
        NativeAd ad = loader.getNativeAd();
        setText(holder.nativeAdView.getHeadlineView(), ad.getHeadline());
        setText(holder.nativeAdView.getBodyView(), ad.getBody());
        setText(holder.nativeAdView.getCallToActionView(), ad.getCallToAction());
        holder.nativeAdView.setNativeAd(ad);
        holder.mediaLoaded = true;
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
