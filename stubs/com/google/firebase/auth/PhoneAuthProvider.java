// Stand-in for Firebase Auth: phone verification. A well-formed number ("+" and 10 to 13 digits)
// gets a new six-digit code by "SMS" (FirebaseAuth.getSentCode) and onCodeSent; any other fails.
// Callbacks run on the main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.UUID;

public class PhoneAuthProvider {

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /**
     * Never calls onVerificationCompleted, so there is no instant verification or auto-retrieval
     * as the real provider can do; the user must enter the code.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        if (options.phoneNumber == null || !options.phoneNumber.matches("\\+\\d{10,13}")) {
            main.post(() -> options.callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number is invalid.")));
            return;
        }
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String verificationId = UUID.randomUUID().toString();
        String code = auth.newCode();
        auth.verifications.put(verificationId, new String[] {options.phoneNumber, code});
        auth.text(options.phoneNumber, code);
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }
}
