package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import app.config.DeviceUtils;
import app.login2.CommonUtils;

/**
 * Network checks and the messages around them.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    /**
     * Says so when there is no connection.
     */
    public static void ensureNetwork(Activity activity) {
        if (!isNetworkAvailable(activity)) {
            showToast(activity, "No Internet Connection");
        }
    }

    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Shows a loading view.
     */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Ends loading, leaving the view with the given visibility.
     */
    public static void hide(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void dismissKeyboard(Activity activity) {
        CommonUtils.hideKeyboard(activity);
    }

    /**
     * A centred short toast; a null context or message shows nothing.
     */
    public static void showToast(Context context, String message) {
        CommonUtils.showToast(context, message);
    }
}
