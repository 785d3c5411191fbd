// Stand-in for the OTP view library (not served here): one numeric field for a six-digit code;
// the listener hears each change and the complete code; showError marks the field red.
package com.otpview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import otp.OtpInputListener;

public class OTPTextView extends FrameLayout {
    /**
     * The code is fixed at six digits and the layout attributes are ignored in this stub, whereas
     * the library reads the digit count from the view's length attribute.
     */
    private static final int LENGTH = 6;
    private final EditText field;
    private OtpInputListener listener;

    public OTPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                field.setTextColor(Color.BLACK);
                if (listener == null) return;
                listener.onInput();
                if (s.length() == LENGTH) listener.onComplete(s.toString());
            }
        });
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOtpListener(OtpInputListener listener) {
        this.listener = listener;
    }

    public void setOTP(String otp) {
        field.setText(otp);
    }

    public String getOtp() {
        return field.getText().toString();
    }

    public void showError() {
        field.setTextColor(Color.RED);
    }
}
