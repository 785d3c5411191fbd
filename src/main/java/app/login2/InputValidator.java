/*
 * Validates EditText input and shows an inline error with an icon. One check requires non-blank
 * text; the other also matches a regex. When the pattern check fails, it attaches a touch listener
 * that clears the field when its right-hand drawable is tapped. Both checks clear the previous
 * error before deciding.
 */
package app.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

import n2.Constants;

public  class InputValidator {
    /**
     * Uses the fixed message "Empty".
     */
    private static boolean validateNotEmpty(Context context, EditText editText) {
        return validateNotEmptyWithError(context, editText, "Empty");
    }

    /**
     * Returns false only for blank text after trimming; it returns true for non-blank text and
     * also when an exception is caught and printed. The message is styled white, normal weight, at
     * 1.1x size.
     */
    private static boolean validateNotEmptyWithError(Context context, EditText editText, String errorMessage) {
        try {
            String value = editText.getText().toString().trim();

            editText.setError(null);
            if (value.length() == 0) {
                SpannableString errorText = new SpannableString(errorMessage);
                errorText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                errorText.setSpan(new StyleSpan(Typeface.NORMAL), 0, errorText.length(), 0);
                errorText.setSpan(new RelativeSizeSpan(1.1f), 0, errorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // setError with an icon needs the icon's bounds already set, hence setBounds to
                // its intrinsic size.
                Drawable errorIcon = ContextCompat.getDrawable(
                        context,
                        Constants.ERROR_ICON);
                if (errorIcon != null) {
                    errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
                }
                editText.setError(errorText, errorIcon);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Inverts the check: true means the field was blank and now shows the error.
     */
    public static boolean isEmpty(Context context, EditText editText, String errorMessage) {
        return !validateNotEmptyWithError(context, editText, errorMessage);
    }


    public static boolean validateMobile(Context context, EditText editText, boolean showAlert) {
        // Exactly ten digits with a nonzero first digit, checked after trimming: "9876543210"
        // passes, "0123456789" and "987654321" fail.
        return validatePattern(context, editText, "^[1-9][0-9]{9}$", "Invalid mobile", showAlert);
    }

    /**
     * Clears the old error and touch listener first. Blank text fails with "Empty". With showAlert
     * false, the regex is skipped, so any non-blank value passes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static boolean validatePattern(Context context, EditText editText, String pattern, String errorMessage,
                                           boolean showAlert) {
        try {
            String value = editText.getText().toString().trim();
            editText.setError(null);
            editText.setOnTouchListener(null);
            if (!validateNotEmpty(context, editText)) {
                return false;
            }

            if (showAlert) {
                if (!Pattern.matches(pattern, value)) {

                    Drawable errorIcon = ContextCompat.getDrawable(context, Constants.ERROR_ICON);

                    if (errorIcon != null) {
                        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
                    }

                    editText.setError(errorMessage, errorIcon);

                    editText.setOnTouchListener((v, event) -> onClearIconTouch(editText,v,event));
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Index 2 of the compound drawables is the right-hand one. On finger-up within that drawable's
     * width of the right edge, the error and text are cleared and the event is consumed; otherwise
     * false lets normal touch handling proceed.
     */
    private static boolean onClearIconTouch(EditText editText, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clear icon touched
            if (editText.getCompoundDrawables()[2] != null &&
                    event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                editText.setError(null);
                editText.setText("");
                return true;
            }
        }
        return false;
    }

}
