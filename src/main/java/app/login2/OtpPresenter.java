/*
 * Every server step goes through AccountApi with the same host key. toStep turns each request's
 * success into the next step number: config 1, OTP sent 2, OTP checked 3, name saved 5, then 6 or
 * 7. SMS capture is a loop through the activity: the receiver hands the consent intent to
 * launchForResult, and the activity's result must be passed back into onSmsResult. The hosting
 * activity has to pair resumeSmsListener and pauseSmsListener with its start and stop, or the
 * receiver leaks or stays off.
 */
package app.login2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login.LoginManager;
import app.model.AppState;
import app.model.Category;
import app.model.LoginConfig;
import callback.ApiCallback;
import res.StringIds;
import widget.ActionDialog;

/**
 * Runs the phone login's steps against the server: login config, OTP request and check, name,
 * e-mail and state, then categories. The activity must implement OtpView and
 * ActivityResultListener, because the constructor casts it.
 */
public class OtpPresenter {

    private static final String HOST = "login_host";
    /**
     * The same code launches the consent screen and is checked in onSmsResult, so both must agree.
     */
    private static final int SMS_CONSENT_REQUEST = 2;

    public interface OtpView {
        void onConfigLoaded(LoginConfig config);

        void onItemsLoaded(List<Category> items);

        void showResult(boolean success, String message);

        void showStep(int step);

        void showUserDetails(int stateIndex, String email);

        void setResendEnabled(boolean enabled);

        void addButtonListener(ActionDialog.ButtonListener listener);

        void removeButtonListener(ActionDialog.ButtonListener listener);

        void setTimerText(String text);

        void showError(String message);

        void setLoading(Boolean isLoading);

        void onOtpReceived(String code);
    }

    public interface ActivityResultListener {
        void launchForResult(int requestCode, int resultCode, Intent data);
    }

    private final Activity activity;
    private final OtpView view;
    /**
     * Defaults to 60 s. setTimeoutSeconds ignores zero and negative values, so the timer never
     * starts with zero length.
     */
    private int timeoutSeconds = 60;
    /**
     * Kept so that a restart or a pause can cancel the running timer.
     */
    private CountDownTimer countdown;
    /**
     * Remembers that the OTP step asked for SMS, so that a resume registers the receiver again.
     */
    private boolean smsRetrieverStarted;
    /**
     * Guards against registering twice or unregistering a receiver that is not registered, which
     * throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    /**
     * Hands the SMS consent screen to the activity when an SMS arrives.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) && extras != null) {
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                Intent consent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                // Only a successful status that carries a consent intent goes on. A timeout or any
                // other status is dropped without a message.
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && consent != null) {
                    ((ActivityResultListener) activity).launchForResult(SMS_CONSENT_REQUEST, 0, consent);
                }
            }
        }
    };

    public OtpPresenter(Activity activity, AppState property) {
        this.activity = activity;
        this.view = (OtpView) activity;
    }

    /**
     * Loads the login config, then opens the mobile step.
     */
    public void startLogin() {
        // Loading is shown before the request, and both outcomes hide it.
        view.setLoading(true);
        AccountApi.fetchDataFromStore(activity, HOST, new ApiCallback<LoginConfig>() {
            @Override
            public void onSuccess(LoginConfig config) {
                view.setLoading(false);
                view.onConfigLoaded(config);
                view.showStep(1);
            }

            @Override
            public void onFailure(Exception e) {
                view.setLoading(false);
                view.showError(e.getMessage());
            }
        });
    }

    public void setTimeoutSeconds(int seconds) {
        if (seconds > 0) {
            timeoutSeconds = seconds;
        }
    }

    /**
     * Links the terms and privacy pages of the stored login config into the check box's text.
     */
    public void setupTermsLinks(CheckBox checkBox) {
        LoginConfig config = LoginManager.getInstance().getPhoneConfig();
        // A missing config or terms URL falls back to plain text without links.
        if (config == null || config.getLoginUrlTerms() == null) {
            checkBox.setText("I accept the Terms and Privacy Policy");
            return;
        }
        checkBox.setText(Html.fromHtml("I accept the <a href=\"" + config.getLoginUrlTerms() + "\">Terms</a> and <a href=\""
                + config.getLoginUrlPrivacyPolicy() + "\">Privacy Policy</a>"));
        // Without LinkMovementMethod the anchors would render but not respond to taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the loading state for a step's request; its end hides it, then moves on to the next
     * step or shows the server's message.
     */
    private <T> ApiCallback<T> toStep(int next) {
        // Runs when toStep is called, which is while the AccountApi call's arguments are built, so
        // loading shows before the request starts.
        view.setLoading(true);
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                view.setLoading(false);
                view.showStep(next);
            }

            @Override
            public void onFailure(Exception e) {
                view.setLoading(false);
                view.showError(e.getMessage());
            }
        };
    }

    public void requestOtp(String phone) {
        AccountApi.generateOtp(activity, phone, HOST, toStep(2));
    }

    /**
     * Asks for a new code, reporting progress to the callback.
     */
    public void resendOtp(String phone, ApiCallback<String> callback) {
        // Progress is switched on before the request, and each outcome switches it off before
        // reporting the result.
        callback.onProgress(true);
        AccountApi.requestOtp(activity, phone, HOST, new ApiCallback<String>() {
            @Override
            public void onSuccess(String message) {
                callback.onProgress(false);
                callback.onSuccess(message);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onProgress(false);
                callback.onFailure(e);
            }
        });
    }

    /**
     * Restarts the resend wait, e.g. 60 s shows "01:00"; resend is enabled once it ends.
     */
    public void resetCountdown() {
        // Cancelling first stops an older timer from writing the timer text or enabling resend
        // early.
        if (countdown != null) {
            countdown.cancel();
        }
        view.setResendEnabled(false);
        // Writes the full time at once, so 90 s shows "01:30" before the first tick.
        view.setTimerText(format(timeoutSeconds * 1000L));
        // Ticks every 1000 ms, and onFinish enables resend.
        countdown = new CountDownTimer(timeoutSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setTimerText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                view.setResendEnabled(true);
            }
        }.start();
    }

    private static String format(long millis) {
        // Integer division drops the milliseconds: 59 999 ms gives 59 s, shown as "00:59", and 125
        // 000 ms shows "02:05".
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Waits for the code's SMS with the user's consent.
     */
    public void startSmsRetriever() {
        // The flag is set before registering, so a later resume re-registers even after a pause.
        smsRetrieverStarted = true;
        registerReceiver();
        // A null sender lets an SMS from any number reach the consent prompt.
        SmsRetriever.getClient(activity).startSmsUserConsent(null);
    }

    private void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Android 13 on, the overload with an export flag is used. The receiver is exported
        // so the Play services broadcast, sent with SEND_PERMISSION, can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
        }
        receiverRegistered = true;
    }

    /**
     * The consented SMS's first six digits are the code.
     */
    public void onSmsResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, a declined consent and missing data are ignored.
        if (requestCode != SMS_CONSENT_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
        // A null message becomes "", which cannot match. For "Your code is 482913." the first run
        // of six digits, "482913", is taken, and a longer run such as 12345678 yields "123456".
        Matcher matcher = Pattern.compile("\\d{6}").matcher(message == null ? "" : message);
        if (matcher.find()) {
            view.onOtpReceived(matcher.group());
        }
    }

    public void verifyOtp(String phone, String otp) {
        // Success moves to step 3.
        AccountApi.validateOtp(activity, phone, otp, "", HOST, toStep(3));
    }

    public void updateName(String name) {
        AccountApi.updateProfileName(activity, name, HOST, toStep(5));
    }

    /**
     * Without stored categories the category step follows; otherwise the login is done.
     */
    public void updateEmailAndState(String email, int stateIndex) {
        // The stored categories are read when the request is sent, not when it completes: empty
        // leads to step 6, anything else to step 7.
        AccountApi.updateProfileState(activity, email, stateIndex, HOST, toStep(getUserExam().isEmpty() ? 6 : 7));
    }

    public void loadCategories() {
        // On failure the view gets null items along with the error, so onItemsLoaded must accept
        // null.
        AccountApi.fetchSubcategories(activity, "0", HOST, new ApiCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                view.setLoading(false);
                view.onItemsLoaded(categories);
            }

            @Override
            public void onFailure(Exception e) {
                view.onItemsLoaded(null);
                view.showError(e.getMessage());
            }
        });
    }

    /**
     * Saves the picked categories' ids, comma separated.
     */
    public void saveCategories(List<Category> categories) {
        // Selected ids 3 and 7 give "3,7". With nothing selected, "" is sent.
        StringBuilder ids = new StringBuilder();
        for (Category category : categories) {
            if (category.isSelected()) {
                // The comma goes only before the second and later ids.
                ids.append(ids.length() > 0 ? "," : "").append(category.getId());
            }
        }
        AccountApi.saveCoachingPreferences(activity, ids.toString(), HOST, toStep(7));
    }

    /**
     * The stored category preferences; empty when none were saved.
     */
    public String getUserExam() {
        // Reads the key that SessionStore.putUserExam writes.
        return SessionStore.getValue("user_exam");
    }

    public String getButtonText(int step) {
        // Step 6, the category step, shows "Done". Every other step shows the continue string.
        return step == 6 ? "Done" : activity.getString(StringIds.btn_continue);
    }

    public String lastTenDigits(String phoneNumber) {
        return OtpVerifier.normalizePhoneNumber(phoneNumber);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case nothing is hidden.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * On start: listens for the code's SMS again when the OTP step had asked for it.
     */
    public void resumeSmsListener() {
        // Does nothing unless startSmsRetriever ran earlier.
        if (smsRetrieverStarted) {
            registerReceiver();
        }
    }

    /**
     * On stop: stops listening and counting.
     */
    public void pauseSmsListener() {
        if (receiverRegistered) {
            // The flag check keeps unregisterReceiver from throwing when nothing is registered.
            activity.unregisterReceiver(smsReceiver);
            receiverRegistered = false;
        }
        if (countdown != null) {
            // The cancelled timer stays referenced. resetCountdown later cancels it again and
            // builds a new one.
            countdown.cancel();
        }
    }
}
