package com.selvevik.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;

public class PRUtility {
  private static final String TAG = "PreRegistration";

  public static void showToastCentre(Context context, String message) {
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * The form can't be shown without its model: says so and closes the screen.
   */
  public static void showPropertyError(Activity activity) {
    showToastCentre(activity, "Invalid registration details.");
    activity.finish();
  }

  public static void hideKeyboard(Activity activity) {
    View view = activity.getCurrentFocus();
    if (view == null) {
      view = activity.getWindow().getDecorView();
    }
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void log(String message) {
    Log.d(TAG, message);
  }

  /**
   * The submission's JSON, UTF-8 and Base64 (no line breaks), as the server's "data" field.
   */
  public static String encode(String json) {
    return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  /**
   * "#" + alpha + the colour's RGB, e.g. alpha "20" and red give "#20FF0000".
   */
  public static String getColorValue(Context context, String alphaHex, int colorRes) {
    return String.format("#%s%06X", alphaHex, ContextCompat.getColor(context, colorRes) & 0xFFFFFF);
  }
}
