/*
 * Static helpers for the login screens: HTML to spans, the device's Android ID, URL joining,
 * session reads and writes through SessionStore, keyboard hiding, one shared progress dialog,
 * image loading through LoginManager's Picasso, and toasts. Several helpers read the LoginManager
 * singleton, so it must be set up before they are called.
 */
package app.login2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.login.LoginManager;

import app.model.UserProfile;

import com.google.firebase.auth.FirebaseUser;

import f8.ProgressDialogBuilder;

import n2.Themes;

public class CommonUtils {
    /**
     * Null gives an empty span; API 24+ uses the legacy-mode flag, and older versions use the
     * one-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (html == null) {
            return new SpannableString("");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static String getAndroidId() {
        // Reads the context from LoginManager, so that singleton must already hold a context.
        return Settings.Secure.getString(LoginManager.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static String buildUrl(String baseUrl, String actionUrl) {
        String finalUrl = actionUrl;
        if (!TextUtils.isEmpty(actionUrl)) {
            if (baseUrl != null && !actionUrl.startsWith("file://")
                    && !actionUrl.startsWith("http"))
                finalUrl = baseUrl + actionUrl;
        } else {
            finalUrl = "";
        }

        return finalUrl;
    }

    public static UserProfile getUserPrefs() {
        return SessionStore.loadUser();
    }


    public static String getStoredUserId(Context context) {
        return SessionStore.getUserUid(context);
    }
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // Hides the keyboard directly only when the focused view is an EditText (or subclass) with
        // a window token; otherwise it sets the window's soft input mode to always hidden.
        if (inputMethodManager != null && currentFocusedView != null &&
                currentFocusedView.getWindowToken() != null && EditText.class.isAssignableFrom(currentFocusedView.getClass())) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        } else {
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * One dialog for the whole process: showProgressDialog creates it only while this is null, and
     * dismissDialog sets it back to null.
     */
    private static AlertDialog progressDialog;

    public static void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The literal text "null" in any case, such as "NULL", also counts as empty.
     */
    public static boolean isEmptyString(String text) {
        return text == null || TextUtils.isEmpty(text) || text.equalsIgnoreCase("null");
    }

    /**
     * A relative URL is prefixed with the session key. Images are resized to 240x240 and
     * center-cropped, then given rounded corners (radius 16, margin 16) or a circle. An empty URL
     * shows the placeholder directly.
     */
    public static void loadImage(String url, ImageView imageView, int placeHolderId, boolean rounded) {
        if (!isEmptyString(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://")) {
                url = LoginManager.getSessionKey() + url;
            }
            LoginManager.getInstance().getPicasso().load(url).resize(240, 240).centerCrop().placeholder(placeHolderId).transform(rounded ? new RoundedCornerTransformation(16, 16) : new CircleTransformation()).into(imageView);
        } else {
            imageView.setImageResource(placeHolderId);
        }
    }


    /**
     * The Firebase email is preferred and the given email is used when it is empty. Verification
     * is stored as 1 or 0. photoUrl is written only when present. Login is marked complete after
     * all values are written.
     */
    public static void saveUserInfo(FirebaseUser user, String email, String loginProvider) {
        SessionStore.putString("userEmail", !TextUtils.isEmpty(user.getEmail()) ? user.getEmail() : email);
        SessionStore.putString("userUid", user.getUid());
        SessionStore.putString("userName", user.getDisplayName());
        SessionStore.putString("userPhoneVerified", user.getPhoneNumber());
        SessionStore.putString("login_provider", loginProvider);
        SessionStore.putInt("userEmail_verified", user.isEmailVerified() ? 1 : 0);

        if (user.getPhotoUrl() != null)
            SessionStore.putString("photoUrl", user.getPhotoUrl().toString());

        LoginManager.getInstance().setLoginComplete(true);
    }

    public static  void showVerificationDialog(Context context)
    {
        if(context==null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Themes.ALERT_DIALOG);
        builder.setTitle("Email Verification")
                .setMessage("Please verify the Email by click the link sended to your Email ID.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog , int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Loading dialogs never cancel on an outside touch.
     */
    public static void showLoadingDialog(Context context, String message) {
        showProgressDialog(context, message, false);
    }

    public static void showProgressDialog(Context context, String message, boolean isTransparent) {
        // Does nothing for a null context or while a dialog already exists. isTransparent decides
        // whether a touch outside cancels it.
        if (progressDialog == null && context != null) {
            // If building throws, progressDialog stays null, so a later call tries again.
            try {
                progressDialog = ProgressDialogBuilder.create(context, message).setCancelable(false).setCanceledOnTouchOutside(isTransparent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ignores a null context or text; the short toast is centered on screen.
     */
    public static void showToast(Context context, String text) {
        if (context != null && text != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
