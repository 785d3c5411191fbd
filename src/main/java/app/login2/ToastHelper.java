package app.login2;

import android.content.Context;

/**
 * Toasts of the login screens; a null message shows nothing.
 */
public class ToastHelper {

    public static void showToast(Context context, String message) {
        CommonUtils.showToast(context, message);
    }

    public static void showSuccessToast(Context context, String message) {
        CommonUtils.showToast(context, message);
    }
}
