/*
 * Validates EditText input for Android forms and shows each error inline, through setError with an
 * error icon. hasText flags a blank field with a styled message. isValid first clears any earlier
 * error and touch listener, then rejects blank text through hasText. When isMandatory is set, it
 * also checks the text against a regex and attaches a listener that clears the field when the
 * error icon is tapped. isValidField instead shows a centered toast when both the mobile and email
 * fields are empty.
 */
package com.selvevik.util;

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

import com.selvevik.R;

import java.util.regex.Pattern;

public class FieldValidation {
  private static final String EMAIL_REGEX =
      "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
  private static final String EMAIL_MSG = "Invalid email";
  private static final String MOBILE_REGEX = "^[0-9]{10}$|^[0-9]{11}$|^[0-9]{12}$";
  /**
   * Exactly ten digits, the first from 4 to 9: "9876543210" passes, while "0123456789" and
   * "98765432101" fail.
   */
  private static final String MOBILE_REGEX_ADVANCE = "^[4-9][0-9]{9}$";
  private static final String MOBILE_MSG = "Invalid mobile";
  private static final String EMPTY = "Empty";

  private static boolean hasText(Context context, EditText editText) {
    return hasText(context, editText, EMPTY);
  }

  /**
   * Surrounding whitespace is trimmed first, so "   " counts as empty. Returns false and sets the
   * error only in that case.
   */
  private static boolean hasText(Context context, EditText editText, String str) {
    String text = editText.getText().toString().trim();
    // Clears any stale error before deciding, so a field that has since been filled in shows no
    // leftover message.
    editText.setError(null);

    if (text.length() == 0) {
      // The message is styled white, normal weight and 1.1 times the normal size across its whole
      // length.
      SpannableString spannableString = new SpannableString(str);
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0,
          spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Span to set text color to some RGB value
      spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spannableString.length(),
          0); // set text style
      spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, spannableString.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set text size

      /* set icon */
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_error);
      // If the icon resource cannot be loaded, the error is set with a null drawable.
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      }
      editText.setError(spannableString, drawable);
      return false;
    }

    return true;
  }

  public static boolean isEmail(Context context, EditText editText, boolean isMandatory) {
    return isValid(context, editText, EMAIL_REGEX, EMAIL_MSG, isMandatory);
  }

  public static boolean isEmpty(Context context, EditText etText, String errorMessage) {
    return hasText(context, etText, errorMessage);
  }

  public static boolean isMobileNumber(Context context, EditText editText, boolean isMandatory) {
    return isValid(context, editText, MOBILE_REGEX_ADVANCE, MOBILE_MSG, isMandatory);
  }

  /**
   * An empty field returns false even when isMandatory is false. For a non-mandatory field, any
   * non-blank text passes without a regex check.
   */
  private static boolean isValid(
      Context context, final EditText editText, String regex, String errMsg, boolean isMandatory) {

    try {
      String text = editText.getText().toString().trim();
      // clearing the error, if it was previously set by some other values
      editText.setError(null);

      // clearing the any add previous listener like clear button on right icon
      editText.setOnTouchListener(null);

      // text required and editText is blank, so return false
      if (!hasText(context, editText)) return false;

      // pattern doesn't match so returning false
      if (isMandatory && !Pattern.matches(regex, text)) {

        // The regex must match the whole trimmed text, because Pattern.matches anchors at both
        // ends.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_error);
        if (drawable != null) {
          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

        editText.setError(errMsg, drawable);
        // The listener is removed at the start of every later isValid call, so it lasts only until
        // the next validation.
        editText.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
              // Index 2 is the right-hand compound drawable, which is where the error icon sits.
              if (editText.getCompoundDrawables()[2] != null) {
                // A release whose raw X falls within the icon's width of the view's right edge
                // clears both the error and the text, and consumes the event.
                if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                  editText.setError(null);
                  editText.setText("");
                  return true;
                }
              }
            }

            return false;
          }
        });

        return false;
      }
    } catch (Exception e) {
      // Any exception while validating is printed, and the field is then treated as valid.
      e.printStackTrace();
    }

    return true; // pass
  }

  /**
   * Checks only that at least one of the two fields has text; the format of each field is not
   * checked here.
   */
  public static boolean isValidField(Context context, EditText edtMobileNumber, EditText edtEmailId) {

    if (edtMobileNumber.getText().length() == 0 && edtEmailId.getText().length() == 0) {
      PRUtility.showToastCentre(context, context.getString(R.string.pr_error_mobile_or_email));
      return false;
    }

    return true;
  }
}
