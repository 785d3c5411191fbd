/*
 * Static helpers that build share text and Play Store links and hand them to IntentUtils or
 * PromoBanner.
 */
package app.board;

import android.app.Activity;
import android.content.Context;

import app.util.IntentUtils;

/**
 * Opens links: outside the app, in the in-app browser, or on the store.
 */
public class LinkOpener {

    public static void shareApp(Activity activity) {
        // The shared text is the app's label, a newline, then the Play Store details link built
        // from this package name.
        IntentUtils.shareText(activity, activity.getApplicationInfo().loadLabel(activity.getPackageManager())
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void openMoreApps(Activity activity, String developerName) {
        // Opens the Play Store developer page for the given name.
        IntentUtils.openViewIntent(activity, "https://play.google.com/store/apps/developer?id=" + developerName);
    }

    /**
     * Opens the URL outside the app.
     */
    public static void openUrl(Context context, String url) {
        IntentUtils.openViewIntent(context, url);
    }

    public static void openInAppBrowser(Activity activity, String url, String title, AppFlags settings) {
        IntentUtils.openCustomTab(activity, url);
    }

    public static void openAppById(Activity activity, String appId) {
        PromoBanner.openStore(activity, appId);
    }

    public static void openInternalUrl(Activity activity, String url) {
        // Sends null for the title and the settings.
        openInAppBrowser(activity, url, null, null);
    }

    public static void openExternalUrl(Activity activity, String url) {
        // Behaves exactly like openUrl.
        openUrl(activity, url);
    }
}
