/*
 * Turns OneSignal push notifications into app behaviour through two callbacks. When a notification
 * arrives while an activity of the app is current, it is shown as an alert dialog on that
 * activity; otherwise it is passed back to OneSignal unchanged. When a notification is tapped, its
 * additional data is copied into an Intent that starts SplashActivity. The dialog's OK button
 * instead hands the same data, converted by toBundle, to PromoBanner. Both paths read the running
 * application and its current activity through MyApplication.getInstance().
 */
package app.notification;

import all.board.result.MyApplication;
import all.board.result.SplashActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import app.util.Logger;

import app.board.PromoBanner;

import latest.result12th.R;

import org.json.JSONObject;

import java.util.Iterator;

public class NotificationHandler implements OneSignal.OSNotificationWillShowInForegroundHandler, OneSignal.OSNotificationOpenedHandler {

    /**
     * Log label for every payload field that openFromPayload records.
     */
    private String tag = "notificationOpened";

    // While an activity of the app is current the notification is shown as a dialog instead of
    // being displayed.
    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent result) {

        OSNotification notification = null;

        if (MyApplication.getInstance() != null && MyApplication.getInstance().getCurrentActivity() != null) {
            showNotificationDialog(result.getNotification());
        } else {
            notification = result.getNotification();
        }

        // Receives null exactly when the dialog path was taken above, and the value of getNotification()
        // otherwise.
        result.complete(notification);
    }

    @Override
    public void notificationOpened(OSNotificationOpenedResult notification) {
        // The additional data may be null, and openFromPayload then starts nothing.
        JSONObject data = notification.getNotification().getAdditionalData();
        openFromPayload(data);
    }

    private void showNotificationDialog(final OSNotification notification) {
        // The same check is made again here, so if no activity is current nothing is shown.
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getCurrentActivity() != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    try {
                        // Dialogs must be built and shown on the UI thread, which is why this body
                        // runs through runOnUiThread below.
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.getInstance().getCurrentActivity(), R.style.DialogTheme);
                        // Since the dialog cannot be cancelled, the user must press OK or Cancel
                        // to close it.
                        builder.setMessage(notification.getBody())
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, id) -> {
                                    dialog.dismiss();
                                    dialog.cancel();

                                    // Only OK forwards the extras. toBundle may throw, and
                                    // catching here keeps a bad payload from crashing the click
                                    // handler.
                                    if (notification.getAdditionalData() != null) {
                                        try {
                                            PromoBanner.handleNotificationExtras(NotificationHandler.toBundle(notification.getAdditionalData()), MyApplication.getInstance().getCurrentActivity());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", (dialog, id) -> {
                                    dialog.dismiss();
                                    dialog.cancel();
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle(notification.getTitle());
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            try {
                // Posts the runnable to the UI thread of whichever activity is current at this
                // moment.
                MyApplication.getInstance().getCurrentActivity().runOnUiThread(runnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openFromPayload(JSONObject jsonObject) {

        if (jsonObject != null) {

            // Starting an activity from the application rather than an activity needs
            // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP removes any activities above an existing
            // SplashActivity in its task.
            Intent intent = new Intent(MyApplication.getInstance(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // Each of the four keys becomes an extra only when present, because optString returns
            // the null fallback for a missing key. For example, {"web_url":"x"} yields an Intent
            // whose only extra is web_url.
            if (jsonObject.optString("board_category_id", null) != null) {
                intent.putExtra("board_category_id", jsonObject.optString("board_category_id", null));

                Logger.log(tag, "BOARD_ID : " + jsonObject.optString("board_category_id", null));
            }

            if (jsonObject.optString("app_id", null) != null) {
                intent.putExtra("app_id", jsonObject.optString("app_id", null));

                Logger.log(tag, "APP_ID : " + jsonObject.optString("app_id", null));
            }

            if (jsonObject.optString("web_url", null) != null) {
                intent.putExtra("web_url", jsonObject.optString("web_url", null));

                Logger.log(tag, "WEB_URL : " + jsonObject.optString("web_url", null));
            }
            if (jsonObject.optString("web_outer_url", null) != null) {
                intent.putExtra("web_outer_url", jsonObject.optString("web_outer_url", null));

                Logger.log(tag, "WEB_OUTER_URL : " + jsonObject.optString("web_outer_url", null));
            }

            MyApplication.getInstance().startActivity(intent);
        }
    }

    public static Bundle toBundle(JSONObject jsonObject) throws Exception {

        Bundle bundle = new Bundle();
        // Every key of the object is copied, so the Bundle holds exactly the payload's top-level
        // keys, each as a String.
        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {

            String key = keys.next();
            // getString also returns non-string values such as numbers in their string form, so
            // they are stored as Strings; any exception propagates to the caller.
            String value = jsonObject.getString(key);
            bundle.putString(key, value);
        }
        return bundle;
    }
}
