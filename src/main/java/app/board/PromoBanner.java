/*
 * Drives promotional and ad content from stored preferences and notification data. showPromoBanner
 * reads the promo settings kept by Prefs and either advertises an app package, linking to its
 * store page unless it is installed, or shows an image that opens a url and can hide itself after
 * one click. Notification extras become a UI-thread action that opens a category screen or a link
 * through LinkOpener. Banner and native-ad containers are filled through the application's ad
 * manager or the ad SDK, alongside small helpers for manifest meta-data, blank strings and image
 * loading.
 */
package app.board;

import all.board.result.ContentActivity;
import all.board.result.MyApplication;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import nativead.AdLifecycle;

import com.midanix.NativeAdViewHolder;
import com.midanix.NativeTemplateHolder;
import com.squareup.picasso.Picasso;

/**
 * Handles the promo banner and related operations.
 */

public class PromoBanner {
    /**
     * Returns early, leaving the view untouched, when the app is older than the stored minimum,
     * for example minimum_version 5 with versionCode 4. A non-empty package_name selects the app
     * promo; otherwise the url promo is used.
     */
    public static void showPromoBanner(final Context context, ImageView imgViewFullAd) {
        // Used when the app's own package cannot be looked up.
        int appVersion = 1;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (appVersion < Prefs.getMinimumVersion()) {
            return;
        }

        if (!Prefs.getPackageName().equalsIgnoreCase("")) {
            // The app promo is shown only while that package is missing and an image url is
            // stored; otherwise the method returns before any click listener is set.
            if (!isAppInstalled(context, Prefs.getPackageName()) && !Prefs.getImageUrl().equalsIgnoreCase("")) {
                loadImage(Prefs.getImageUrl(), imgViewFullAd);
            } else {
                return;
            }

            imgViewFullAd.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    openStore(context, Prefs.getPackageName());
                }
            });
        } else {
            // With on_click_hide non-zero, the url promo is hidden once it has been clicked, i.e.
            // once is_first_time_click is false; it defaults to true.
            if (!Prefs.isFirstTimeClick() && Prefs.getOnClickHide() != 0) {
                return;
            }
            // The url promo needs both an image url and a url to open.
            if (!Prefs.getImageUrl().equalsIgnoreCase("")
                    && !Prefs.getOpenUrl().equalsIgnoreCase("")) {
                loadImage(Prefs.getImageUrl(), imgViewFullAd);
            } else {
                return;
            }


            imgViewFullAd.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LinkOpener.openUrl(context, Prefs.getOpenUrl());
                    // Recording the click makes the next call return early when on_click_hide is
                    // non-zero.
                    Prefs.setFirstTimeClick(false);
                }
            });
        }
    }


    /**
     * createPackageContext throws NameNotFoundException for a package that is not installed, which
     * is how absence is detected.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.createPackageContext(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
            return false;
        }
    }

    /**
     * Tries the market scheme first and, if no activity handles it, opens the store web page for
     * the same package id.
     */
    static void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }

    }


    /**
     * Returns the manifest meta-data entry as a string, for example an integer 3 as "3", or an
     * empty string when the key or the meta-data is absent or the lookup fails.
     */
    public static String getMetaDataValue(Context context, String name) {
        Object value = null;
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (null != bundle) {
                value = bundle.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value != null ? value.toString() : "";
    }

    /**
     * Replaces whatever the container held with the newly inflated layout, then returns a holder
     * built on the container rather than on the inflated view.
     */
    private static NativeAdViewHolder inflateBanner(final RelativeLayout nativeAdContainer, int layoutId) {
        View adView = LayoutInflater.from(nativeAdContainer.getContext()).inflate(layoutId, null, false);

        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(adView);

        return new NativeTemplateHolder(nativeAdContainer);
    }

    /**
     * Appended to board-host page URLs; the pages take no suffix.
     */
    public static String getUrlSuffix(Context context) {
        return "";
    }

    public static String getLatestStudyPath(Context context) {
        return "/latest_study.html";
    }


    /**
     * Fire operations related to the notification.
     */
    public static void handleNotificationExtras(final Bundle extras, final Activity activity) {
        if (activity != null && extras != null && !extras.isEmpty()) {
            activity.runOnUiThread(createNotificationRunnable(extras, activity));
            // Replacing the activity's intent with an empty one means later getIntent reads no
            // longer carry these extras.
            activity.setIntent(new Intent());
        }
    }


    /**
     * Builds the action to run on the UI thread for the notification extras.
     */
    public static Runnable createNotificationRunnable(final Bundle extras, final Activity activity) {
        // Only the first matching key is handled, in the order category id, app id, web url, outer
        // url; extras with both app_id and web_url open just the app.
        return new Runnable() {
            @Override
            public void run() {
                if (extras != null && !extras.isEmpty()) {
                    if (extras.getString("board_category_id") != null) {
                        final String board_category_id = extras.getString("board_category_id");

                        Intent intent = new Intent(activity, ContentActivity.class);
                        // From API 23 on only NEW_TASK is set; older versions also clear
                        // activities above an existing instance.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent.setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        // A non-numeric id makes parseInt throw NumberFormatException out of run.
                        intent.putExtra("board_category_id", Integer.parseInt(board_category_id));
                        activity.startActivity(intent);
                    } else if (extras.getString("app_id") != null) {
                        final String appId = extras.getString("app_id");
                        LinkOpener.openAppById(activity, appId);
                    } else if (extras.getString("web_url") != null) {
                        final String internalUrl = extras.getString("web_url");
                        LinkOpener.openInternalUrl(activity, internalUrl);
                    } else if (extras.getString("web_outer_url") != null) {
                        final String outerUrl = extras.getString("web_outer_url");
                        LinkOpener.openExternalUrl(activity, outerUrl);
                    }
                }
            }
        };
    }


    public static void showBannerAd(RelativeLayout container, Activity activity) {
        // The ad manager is created lazily; if it is still null afterwards, no banner is shown.
        if (MyApplication.getInstance().getAdManager() == null) {
            MyApplication.getInstance().initAdManager();

            if (MyApplication.getInstance().getAdManager() == null) {
                return;
            }
        }

        MyApplication.getInstance().getAdManager().showBanner(container, activity);
    }


    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isBlank(String str)
    {
        // Whitespace is not blank: " " returns false.
        return (str == null || TextUtils.isEmpty(str));
    }

    public static void loadImage(String url, ImageView imageView) {
        try {
            // Any exception from building the request is printed and the view keeps its current
            // content.
            Picasso.get().load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInlineAd(final Activity activity, final RelativeLayout nativeAdContainer, final boolean appendNativeAd, final int layoutId) {
        // With the ad SDK instance present, the container is shown and filled after a 100 ms
        // delay; without it the container is hidden. The no-argument Handler posts to the calling
        // thread's looper, so this must run on a looper thread such as the main thread.
        if (com.midanix.AdsManager.getInstance() != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (nativeAdContainer != null) {
                        nativeAdContainer.setVisibility(View.VISIBLE);
                        AdLifecycle.loadNativeAd(activity, inflateBanner(nativeAdContainer, layoutId), appendNativeAd);
                    }
                }
            }, 100);
        } else {
            if (nativeAdContainer != null) {
                nativeAdContainer.setVisibility(View.GONE);
            }
        }
    }
}
