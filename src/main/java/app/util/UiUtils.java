/*
 * Colours an activity's status bar and builds spannable text in which chosen substrings are
 * coloured, sized and made bold.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * UI related utilities.
 */
public class UiUtils
{
    /** Sets light flag status color. */
    public static void setLightStatusBarColor(Activity activity, int colorResId)
    {
        applyStatusBar(activity, true, colorResId);
    }

    /**
     * Apply provided color to status bar.
     * note: Set light status mode to true to display black icons.
     */
    public static void applyStatusBar(Activity activity, boolean setLightStatus, int colorResId)
    {
        // Returns early when ThemeUtils reports that status-bar colouring is unsupported.
        if (activity == null || !ThemeUtils.isStatusBarColorSupported()) return;

        if (setLightStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the whole system UI visibility value with only the light-status flag,
            // clearing any others; with setLightStatus false the flags are left as they were.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The window must draw the system bar backgrounds for setStatusBarColor to have an effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    public static SpannableString buildColoredText(String str, int color, String... strings)
    {
        // Size 0 and no bold mean only the colour span is applied.
        return buildSpannedText(str, color, 0, false, strings);
    }

    /**
     * Adds color, size and/or style to the provided text.
     */
    public static SpannableString buildSpannedText(String str, int color, int size, boolean isBold, String... strings)
    {
        SpannableString spannable = new SpannableString(str);

        try {
            for (String string : strings) {
                // Only the first occurrence of each substring is styled: with str "a-b-a" and "a",
                // only the text at index 0 gets spans.
                int foundIndex = str.indexOf(string);

                // An absent substring gives -1 and is skipped; an empty one matches at 0 and gets
                // empty spans.
                if (foundIndex >= 0 && foundIndex < str.length()) {

                    // Color
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                    spannable.setSpan(foregroundColorSpan, foundIndex, foundIndex + string.length(), 0);

                    // Size
                    if (size != 0) {
                        // The size is read in dip because the second argument is true.
                        AbsoluteSizeSpan spanSizeBig = new AbsoluteSizeSpan(size, true);
                        spannable.setSpan(spanSizeBig, foundIndex, foundIndex + string.length(), 0);
                    }

                    // style
                    if (isBold) {
                        StyleSpan spanStyleBold = new StyleSpan(android.graphics.Typeface.BOLD);
                        spannable.setSpan(spanStyleBold, foundIndex, foundIndex + string.length(), 0);
                    }
                }
            }
        } catch (Exception e) {
            // A null entry in strings throws in indexOf and ends the loop; spans already set are
            // kept.
            e.printStackTrace();
        }

        return spannable;
    }
}
