// Stand-in for the OTP view library (not served here): told as the code is typed and when all its
// digits are in.
package otp;

public interface OtpInputListener {
    void onInput();

    void onComplete(String otp);
}
