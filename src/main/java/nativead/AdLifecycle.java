package nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.midanix.NativeAdViewHolder;
import com.midanix.NativeTemplateHolder;

import latest.result12th.R;

import nativetemplate.NativeTemplateHelper;

/**
 * Native ads over a screen's life: shown into a card, released with the screen.
 */
public class AdLifecycle {

    /**
     * Binds the loaded native ad into the holder's card; with appendNativeAd false the card only
     * shows once an ad is loaded.
     */
    public static void loadNativeAd(Activity activity, NativeAdViewHolder holder, boolean appendNativeAd) {
        if (holder instanceof NativeTemplateHolder) {
            NativeTemplateHelper.bind(activity, (NativeTemplateHolder) holder, true);
        }
        if (!appendNativeAd && !holder.mediaLoaded) {
            holder.container.removeAllViews();
        }
    }

    /**
     * Drops the ad views the screen still holds.
     */
    public static void release(Activity activity) {
        View card = activity.findViewById(R.id.rl_native_ads);
        if (card instanceof ViewGroup) {
            ((ViewGroup) card).removeAllViews();
        }
    }
}
