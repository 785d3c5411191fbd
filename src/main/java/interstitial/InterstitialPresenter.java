/*
 * Shows a consent dialog on MyApplication's current activity; choosing Allow stores consent
 * through PrefsUtil.setConsent.
 */
package interstitial;

import all.board.result.MyApplication;

import android.app.Activity;
import android.app.AlertDialog;

import util.PrefsUtil;

/**
 * Asks, on the screen in front, for the ad consent that interstitials wait for.
 */
public class InterstitialPresenter {

    public static void show() {
        MyApplication application = MyApplication.getInstance();
        Activity activity = application == null ? null : application.getCurrentActivity();
        // Nothing is shown without an application or a current activity, or when that activity is
        // finishing; Not now stores nothing, so a later call asks again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("Allow ads so that this app stays free?")
                .setPositiveButton("Allow", (dialog, which) -> PrefsUtil.setConsent(activity, true))
                .setNegativeButton("Not now", null)
                .show();
    }
}
