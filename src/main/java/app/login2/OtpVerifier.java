/*
 * Drives Firebase phone-number sign-in for an activity that implements OtpView. A hint picker can
 * prefill the number, the SMS code is requested with a +91 prefix, a countdown blocks resend, and
 * the entered code is then checked. onCodeSent stores the verification id and resend token:
 * verifyOtp relies on the id, and sendOtp uses the token to force a resend. All UI changes go
 * through the OtpView callbacks.
 */
package app.login2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import app.model.LoginConfig;
import app.util.NetworkUtils;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OtpVerifier {

    /**
     * Visibility arguments are View constants such as VISIBLE and GONE.
     */
    public interface OtpView {
        void setLoadingVisibility(int visibility);

        void showError(String message);

        void setTimerText(String text);

        void setResendVisibility(int visibility);

        void setResendEnabled(boolean enabled);

        void setOtpVisibility(int visibility);

        void onVerified(FirebaseUser user);

        void setOtpText(String otp);

        void setTimerVisibility(int visibility);
    }


    private final String logTag = OtpVerifier.class.getSimpleName();
    private final Activity activity;
    private final OtpView view;
    private final FirebaseAuth auth;
    /**
     * Set in onCodeSent; verifyOtp builds its credential from it.
     */
    private String verificationId;
    private PhoneAuthProvider.ForceResendingToken forceResendingToken;
    /**
     * Remaining countdown in milliseconds: reset from resendMillis and overwritten on each timer
     * tick.
     */
    private long timeoutMillis = 90000L;
    /**
     * The resend wait: 90 s unless the phone config gives another.
     */
    private long resendMillis = 90000L;
    private CountDownTimer resendTimer;

    public OtpVerifier(Activity activity, FirebaseAuth auth) {
        this.activity = activity;
        // The activity must implement OtpView, or this cast throws ClassCastException.
        this.view = (OtpView) activity;
        this.auth = auth;
    }

    /**
     * Removes spaces and keeps only the last ten characters, for example "+91 98765 43210" becomes
     * "+919876543210", then "9876543210". A null input throws.
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        final String normalized = phoneNumber.replaceAll(" ", "");
        if (normalized.length() > 10) {
            return normalized.substring(normalized.length() - 10);
        }
        return normalized;
    }

    /**
     * Converts seconds to milliseconds, for example 60 becomes 60000; a null config or a value of
     * zero or less keeps the current wait.
     */
    public void setPhoneConfig(LoginConfig config) {
        if (config != null && config.getSmsResendTime() > 0) {
            resendMillis = config.getSmsResendTime() * 1000L;
        }
    }

    public void requestHintIfNeeded(boolean hintRequested) {
        if (hintRequested) {
            requestPhoneHint();
        }
    }

    private void requestPhoneHint() {
        HintRequest hintRequest = new HintRequest.Builder().setPhoneNumberIdentifierSupported(true).build();
        PendingIntent intent = Credentials.getClient(activity).getHintPickerIntent(hintRequest);
        try {
            // Request code 205 must match the check in onActivityResult.
            activity.startIntentSenderForResult(intent.getIntentSender(), 205, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Other request codes and non-OK results are ignored; a picked number is normalized before it
     * is shown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 205) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                        final String phoneNumber = normalizePhoneNumber(credential.getId());
                        view.setOtpText(phoneNumber);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restarts the countdown before sending. Once a token exists, this path forces a resend
     * without calling ensureNetwork; the first send goes through sendVerificationCode. The
     * Firebase timeout stays 90 s whatever resendMillis is.
     */
    public void sendOtp(String phoneNumber) {
        resetTimer();
        if (forceResendingToken != null) {
            PhoneAuthProvider.verifyPhoneNumber(
                    PhoneAuthOptions.newBuilder(auth)
                            .setPhoneNumber("+91" + phoneNumber)
                            .setTimeout(90L, TimeUnit.SECONDS)
                            .setActivity(activity)
                            .setCallbacks(callbacks)
                            .setForceResendingToken(forceResendingToken)
                            .build());
        } else {
            sendVerificationCode(phoneNumber);
        }

        view.setOtpVisibility(View.GONE);
        view.setLoadingVisibility(View.VISIBLE);
    }

    /**
     * Restores the full wait (90 s shows 01:30), and keeps resend disabled until the new timer
     * finishes.
     */
    public void resetTimer() {
        timeoutMillis = resendMillis;
        // Shows the full time at once rather than waiting for the first tick.
        updateTimerText();
        view.setResendEnabled(false);
        startResendTimer();
    }

    public void sendVerificationCode(String phoneNumber) {
        NetworkUtils.ensureNetwork(activity);
        // Starts a fresh verification with no resend token; results arrive through callbacks.
        PhoneAuthProvider.verifyPhoneNumber(
                PhoneAuthOptions.newBuilder(auth)
                        .setPhoneNumber("+91" + phoneNumber)
                        .setTimeout(90L, TimeUnit.SECONDS)
                        .setActivity(activity)
                        .setCallbacks(callbacks)
                        .build());
        view.setOtpVisibility(View.GONE);
    }

    /**
     * Combines the stored verification id with the typed code; sign-in finishes asynchronously in
     * signInWithCredential.
     */
    public void verifyOtp(String otp) {
        NetworkUtils.ensureNetwork(activity);
        signInWithCredential(PhoneAuthProvider.getCredential(verificationId, otp));
        view.setOtpVisibility(View.GONE);
        view.setLoadingVisibility(View.GONE);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        // The listener is scoped to the activity, so it is removed when that activity stops.
        auth.signInWithCredential(credential).addOnCompleteListener(activity,
                new OnCompleteListener<AuthResult>() {

                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            final FirebaseUser user = task.getResult().getUser();
                            if (user != null) {
                                view.onVerified(user);
                            } else {
                                view.showError("User not found");
                            }
                        } else {
                            // Only an invalid code gets a message; every failure reshows the
                            // loading and resend views.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                view.showError("The verification code entered was invalid");
                            }

                            view.setOtpVisibility(View.GONE);
                            view.setLoadingVisibility(View.VISIBLE);
                            view.setResendVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void updateTimerText() {
        // Truncates to whole seconds: 90000 gives 01:30, and 89500 gives 89 s, shown as 01:29.
        final int seconds = (int) (timeoutMillis / 1000) % 60;
        final int minutes = (int) (timeoutMillis / 1000) / 60;
        view.setTimerText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
    }

    private void startResendTimer() {
        view.setResendVisibility(View.VISIBLE);
        // Only the newest countdown runs, so an earlier one can't enable resend early.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Ticks once a second; each tick writes the remaining time back so updateTimerText shows
        // it.
        resendTimer = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onFinish() {
                // Resend becomes possible only when the countdown finishes.
                view.setTimerText("Resend OTP");
                view.setResendEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                OtpVerifier.this.timeoutMillis = millisUntilFinished;
                updateTimerText();
            }
        }.start();
    }

    /**
     * Shared by both send paths; field initializers run before the constructor body, so it is
     * ready before any send.
     */
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            signInWithCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {

            // Other exception types get no toast; in every case the OTP view is shown and loading
            // is hidden.
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                ToastHelper.showToast(activity, "Phone number format is not valid");
            } else if (e instanceof FirebaseTooManyRequestsException) {
                ToastHelper.showToast(activity, "The SMS quota for the project has been exceeded.");
            }
            view.setOtpVisibility(View.VISIBLE);
            view.setLoadingVisibility(View.GONE);
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            // Kept for verifyOtp and for a later forced resend.
            OtpVerifier.this.verificationId = verificationId;
            OtpVerifier.this.forceResendingToken = token;


            view.setOtpVisibility(View.GONE);
            view.setLoadingVisibility(View.VISIBLE);
            view.setTimerVisibility(View.VISIBLE);
            ToastHelper.showSuccessToast(activity, "OTP has been sent.");
            // Restarts the countdown; startResendTimer cancels the one started by sendOtp.
            resetTimer();
        }
    };
}
