package com.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callback.ApiCallback;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

import app.login.LoginManager;
import app.login2.AccountApi;
import app.login2.CommonUtils;
import app.login2.OtpVerifier;
import app.login2.ProfileNavigator;
import app.login2.ToastHelper;
import app.model.UserProfile;
import app.util.NetworkUtils;

import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

import app.config.Logger;

/**
 * Base screen for the sign-in flows: email and password through FirebaseAuth, Google through
 * AuthUI, and phone codes through OtpVerifier. Subclasses supply the layout and the mode hooks.
 * The fields below are shared by all flows, and each tap overwrites them.
 */
public abstract class BaseAuthActivity extends AppCompatActivity implements View.OnClickListener, OtpVerifier.OtpView {

    /**
     * onActivityResult sends every other request code to the presenter, so the presenter must not
     * use this value for its own requests.
     */
    private static final int RC_GOOGLE_SIGN_IN = 123;
    protected String email;
    protected String password;
    /**
     * This holds "password" or "google.com", as set in onClick, and is saved with the session.
     */
    protected String providerId;
    protected String googleEmail;

    protected String actionLabel;

    protected boolean openEditProfile;

    protected FirebaseAuth firebaseAuth;
    protected OtpVerifier presenter;
    protected EditText emailEditText, passwordEditText;
    protected Button actionButton, verifyButton, resendButton, sendCodeButton;
    protected TextView haveAccountText, signUpPromptText, noAccountText, skipText;
    protected View formContainer, progressView;
    protected AutoCompleteTextView emailField, passwordField;
    private View passwordGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        firebaseAuth = FirebaseAuth.getInstance();
        // The presenter must exist before initViews, because setupActionButtons configures it.
        presenter = new OtpVerifier(this, firebaseAuth);
        // This runs before initViews, so values set in handleExtras are available to
        // setupLayoutMode.
        readIntentExtras();  // read flags set by the launcher
        initViews();         // wire up the UI
        bindClickListeners();
        switchMode(isLoginMode()); // show the right form (subclass decides initial mode)
        // This must run after initViews, which makes the email form visible when phone login is
        // off; called earlier, its hiding would be undone.
        hideDisabledOptions(); // hide email form / resend link if the config says so
        initLoginFlow(); // hook for subclass-specific extra setup
    }

    // ======================== VIEW INITIALIZATION ========================

    /**
     * Finds UI elements, sets up tabs (phone/email)
     * and delegates to setupLayoutMode() for layout-specific tweaks.
     */
    private void initViews() {
        progressView = findViewById(ViewIds.progress_layout);
        emailField = findViewById(ViewIds.auth_email_edit_text);
        passwordField = findViewById(ViewIds.auth_password_edit_text);
        haveAccountText = findViewById(ViewIds.auth_have_account_text_view);
        signUpPromptText = findViewById(ViewIds.auth_sign_up_text_view);
        noAccountText = findViewById(ViewIds.auth_no_account_text_view);
        haveAccountText.setText(CommonUtils.fromHtml("Have an account? <font color=#3b5998>Login</font>"));
        formContainer = findViewById(ViewIds.scrollable_content_layout);
        skipText = findViewById(ViewIds.auth_skip_text_view);
        actionButton = findViewById(ViewIds.auth_action_button);
        emailEditText = findViewById(ViewIds.email_edit_text);
        passwordGroup = findViewById(ViewIds.password_layout);
        passwordEditText = findViewById(ViewIds.password_edit_text);
        verifyButton = findViewById(ViewIds.verify_button);
        resendButton = findViewById(ViewIds.resend_button);
        sendCodeButton = findViewById(ViewIds.send_code_button);
        final View mobileGroup = findViewById(ViewIds.mobile_form_layout);
        final View emailGroup = findViewById(ViewIds.email_form_layout);
        TabLayout tabLayout = findViewById(ViewIds.auth_tab_layout);
        String appName = getString(StringIds.app_name);
        noAccountText.setText(getString(StringIds.no_account_text, appName));
        if (LoginManager.getInstance().isEnabled()) {  // show phone tab alongside email tab
            // The listener below treats 0 as the mobile form, so Mobile must stay the first tab
            // added.
            tabLayout.addTab(tabLayout.newTab().setText("Mobile"));
            tabLayout.addTab(tabLayout.newTab().setText("Email"));
            tabLayout.setVisibility(View.VISIBLE);
            mobileGroup.setVisibility(View.VISIBLE);
            emailGroup.setVisibility(View.GONE);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {  // mobile tab
                        mobileGroup.setVisibility(View.VISIBLE);
                        emailGroup.setVisibility(View.GONE);
                    } else {
                        mobileGroup.setVisibility(View.GONE);
                        emailGroup.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
            setupActionButtons();  // wire up the phone form buttons
        } else {
            tabLayout.setVisibility(View.GONE);  // only email form visible
            mobileGroup.setVisibility(View.GONE);
            emailGroup.setVisibility(View.VISIBLE);
        }
        setupLayoutMode();  // let subclass adjust layout
    }

    /**
     * Registers this activity as click listener; onClick dispatches on each view's tag.
     */
    private void bindClickListeners() {
        haveAccountText.setOnClickListener(this);
        noAccountText.setOnClickListener(this);
        signUpPromptText.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        findViewById(ViewIds.auth_google_login_button).setOnClickListener(this);
        skipText.setOnClickListener(this);
        findViewById(ViewIds.forget_password_text_view).setOnClickListener(this);
        findViewById(ViewIds.auth_resend_verification_text_view).setOnClickListener(this);
    }

    /**
     * Hides the email form and the resend-verification link if the config disables them.
     */
    private void hideDisabledOptions() {
        // This guards the calls below when no LoginManager instance exists.
        if (LoginManager.getInstance() == null) {
            return;
        }
        // When navigation is not allowed, the email form stays hidden even after a tab switch
        // shows it, until the next tab change.
        if (!LoginManager.getInstance().isNavigationAllowed()) {
            findViewById(ViewIds.email_form_layout).setVisibility(View.GONE);
        }
        // The resend-verification link is tied to isSkipAllowed, not to a separate setting.
        if (!LoginManager.getInstance().isSkipAllowed()) {
            findViewById(ViewIds.auth_resend_verification_text_view).setVisibility(View.GONE);
        }
    }

    // ======================== ABSTRACT ========================

    /**
     * @return true if this activity starts in login mode
     */
    protected abstract boolean isLoginMode();

    /**
     * Last step of onCreate: subclass-specific setup that runs after views are ready.
     */
    protected abstract void initLoginFlow();

    protected abstract void handleExtras(Bundle extras);

    protected abstract void setupLayoutMode();

    protected abstract void onLoginModeChanged(boolean isLogin);

    protected abstract void onSignUpModeChanged(boolean isSignUp);

    /**
     * The activity's layout resource.
     */
    protected abstract int getLayoutId();

    // ======================== READ INTENT EXTRAS ========================

    private void readIntentExtras() {
        // getExtras() returns null when the intent has no extras, so handleExtras must accept
        // null. Without an intent, handleExtras is never called and openEditProfile stays false.
        if (getIntent() != null) {
            openEditProfile = getIntent().getBooleanExtra("isOpenEditProfile", false);
            handleExtras(getIntent().getExtras());
        }
    }

    /**
     * Wires the phone form buttons to the OTP presenter.
     */
    protected void setupActionButtons() {
        presenter.setPhoneConfig(LoginManager.getInstance().getPhoneConfig());
        // Verify and send-code both read emailEditText, which the presenter can also fill through
        // setOtpText. Resend reads passwordEditText.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.sendVerificationCode(emailEditText.getText().toString());
            }
        });
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.verifyOtp(passwordEditText.getText().toString());
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.sendOtp(emailEditText.getText().toString());
            }
        });
    }

    /**
     * Fired when a user taps any view registered in bindClickListeners; dispatches on its tag.
     */

    @Override
    public void onClick(View view) {
        NetworkUtils.dismissKeyboard(this);
        // Every view registered in bindClickListeners must carry a numeric tag. A missing tag
        // throws NullPointerException and a non-numeric one throws NumberFormatException. A number
        // with no case, such as 2, does nothing, and the keyboard is dismissed for every tap.
        switch (Integer.parseInt(view.getTag().toString())) {
            case 0: // Sign Up tapped
                providerId = "password";
                submitCredentials(true);
                break;
            case 1: // Login tapped
                providerId = "password";
                submitCredentials(false);
                break;

            case 3: // Google login tapped
                showProgress("");
                providerId = "google.com";
                startGoogleSignIn();
                break;
            case 4: // switch to login mode
                switchMode(true);
                break;
            case 5: // switch to sign-up mode
                switchMode(false);
                break;
            case 6: // Skip link tapped
                finish(); // close without completing login
                // finish() does not end this method, so the skip event is still dispatched.
                trackEvent(false, "User Action : Skipped");
                break;
            case 7: // Resend verification tapped
                providerId = "password";
                sendVerificationEmail();
                break;
            case 8: // Forget password tapped
                sendPasswordResetEmail();
                break;
        }
    }

    protected void sendPasswordResetEmail() {
        // Only emptiness is checked here, not the address format. The completion callback builds
        // its message from this field, not from a local copy.
        email = emailField.getText().toString();
        if (!CommonUtils.isEmptyString(email)) {
            showProgress("Sending Reset Password Mail....");
            firebaseAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    hideProgress();
                    // notify with result of sending Reset mail
                    String msg = task.isSuccessful()
                            ? "Email is send to your Email : " + email
                            : "Error in sending.";
                    ToastHelper.showSuccessToast(BaseAuthActivity.this, msg);
                }
            });
        } else {
            showFieldError("Email", emailField);
        }
    }

    protected void sendVerificationEmail() {
        email = emailField.getText().toString();
        if (!CommonUtils.isEmptyString(email)) {
            showProgress("Sending Verification Mail....");
            final FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user != null) {
                user.sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        hideProgress();
                        if (task.isSuccessful()) {
                            // email sent
                            switchMode(true);
                            onSignedIn(BaseAuthActivity.this, email);
                            ToastHelper.showSuccessToast(BaseAuthActivity.this, "Verification email sent to " + user.getEmail());
                        } else {
                            // failed
                            ToastHelper.showToast(BaseAuthActivity.this, "Failed to send verification email.");
                        }
                    }
                });
            } else {
                // validateInputs reads both fields again, replacing email. The sign-in passes
                // sendVerification=true, so an unverified account gets the mail once signed in.
                if (validateInputs()) {  // only proceed if email+password both filled
                    signInWithEmail(email, password, true);
                }
            }
        } else {
            showFieldError("Email", emailField);
        }
    }

    /**
     * Checks that both email and password fields are non-empty.
     * Shows an error on the first empty field and returns false.
     */
    protected boolean validateInputs() {
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        if (CommonUtils.isEmptyString(email)) {
            showFieldError("Email", emailField);
            return false;
        }
        if (CommonUtils.isEmptyString(password)) {
            showFieldError("Password", passwordField);
            return false;
        }
        return true;
    }

    protected void switchMode(boolean isLoginMode) {
        updateMode(isLoginMode, true);  // also notifies onLoginModeChanged
    }

    /**
     * Pass notify=false to change visibility without calling onLoginModeChanged.
     */
    protected void updateMode(boolean isLoginMode, boolean notify) {
        noAccountText.setVisibility(isLoginMode ? View.VISIBLE : View.GONE);
        formContainer.setVisibility(isLoginMode ? View.VISIBLE : View.GONE);
        haveAccountText.setVisibility(!isLoginMode ? View.VISIBLE : View.GONE);
        signUpPromptText.setVisibility(isLoginMode ? View.VISIBLE : View.GONE);
        actionButton.setVisibility(isLoginMode ? View.GONE : View.VISIBLE);
        // signUpWithEmail uses this label for its progress text.
        actionLabel = isLoginMode ? "Login" : "Sign Up";
        if (notify) {
            onLoginModeChanged(isLoginMode);
        }
        // This is called whatever notify is, and it receives true in sign-up mode.
        onSignUpModeChanged(!isLoginMode);
    }

    /**
     * The error text reads "Invalid Email" or "Invalid Password". It takes only
     * AutoCompleteTextView, so it cannot mark the phone form inputs.
     */
    protected void showFieldError(String fieldName, AutoCompleteTextView field) {
        String error = "Invalid " + fieldName;
        field.setError(error);
    }

    /**
     * The message is only logged, never shown. The null checks let layouts without progress_layout
     * work.
     */
    protected void showProgress(String message) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        Logger.logDebug(message);
    }

    protected void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    protected void submitCredentials(boolean isSignUp) {
        // validateInputs stores the trimmed-free field text in email and password, which are
        // passed on below.
        if (validateInputs()) {  // only proceed if both fields filled
            if (isSignUp) {
                signUpWithEmail(email, password);  // both email and password needed for sign-up
            } else {
                signInWithEmail(email, password, false);
            }
        }
    }

    // ======================== EMAIL AUTH ========================

    /**
     * Signs in an existing Firebase user with email and password.
     * A verified user proceeds to registration completion. Otherwise, if sendVerification=true,
     * a verification email is sent; else onSignedIn() is called.
     */
    protected void signInWithEmail(final String email, String password, final boolean sendVerification) {
        showProgress("Processing, Please wait....");
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        hideProgress();
                        if (task.isSuccessful()) {
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            // A null or unverified user falls through to the branches below.
                            if (user != null && user.isEmailVerified()) {
                                // already verified, skip straight to registration
                                completeRegistration(user);
                            } else if (sendVerification) {
                                // not verified + we want to send verification email -> do it
                                sendVerificationEmail();
                            } else {
                                onSignedIn(BaseAuthActivity.this, email);
                                // hasPendingSetup() returning true suppresses only the dialog;
                                // onSignedIn has already run.
                                if (!hasPendingSetup()) {
                                    CommonUtils.showVerificationDialog(BaseAuthActivity.this);
                                }
                            }
                        } else {
                            // wrong credentials
                            ToastHelper.showToast(BaseAuthActivity.this, "Wrong Email or Password.");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        hideProgress();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * @return true if the default handling after an unverified sign-in should be skipped
     */
    protected abstract boolean hasPendingSetup();

    /**
     * Creates a new Firebase Auth account with email and password.
     * On success, automatically sends a verification email.
     */
    protected void signUpWithEmail(String email, String password) {
        showProgress(actionLabel + "....");
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // On success the progress view is left visible. sendVerificationEmail
                        // shows it again and reads emailField, not the email argument.
                        if (task.isSuccessful() && task.getResult() != null && task.getResult().getUser() != null) {
                            ToastHelper.showSuccessToast(BaseAuthActivity.this, "Account is successfully created. Please verify Email to Login Successfully.");
                            sendVerificationEmail();
                        } else {
                            hideProgress();  // must hide progress on failure — it stays visible since showProgress was called above
                            if (task.getException() != null) {
                                ToastHelper.showToast(BaseAuthActivity.this, task.getException().getMessage());
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Google Sign-In result without data, such as a cancel, ends below as a failure.
        if (requestCode != RC_GOOGLE_SIGN_IN) {  // not a Google Sign-In result -> delegate to OtpVerifier
            presenter.onActivityResult(requestCode, resultCode, data);
            return;
        }
        showProgress("");
        // This value is read before the result code is checked. It is kept in googleEmail, which
        // saveUserSession passes to CommonUtils.saveUserInfo.
        IdpResponse response = IdpResponse.fromResultIntent(data);
        if (response != null) {
            googleEmail = response.getEmail();
        }
        // Registration runs only when the result is RESULT_OK and a current user exists. RESULT_OK
        // with no user only hides progress and shows no toast; every other case falls through to
        // the failure toast.
        if (resultCode == RESULT_OK) {
            if (firebaseAuth != null) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    completeRegistration(user);
                } else {
                    hideProgress();
                }
                return;
            }
        }
        hideProgress();
        ToastHelper.showToast(this, "Sign in failed");
        if (response != null && response.getError() != null) {
            final String msg = response.getError().toString();
            Log.e(BaseAuthActivity.class.getName(), msg);
        }
    }

    @Override
    public void onVerified(FirebaseUser user) {  // OTP verification successful — complete the registration flow
        // Registration starts before the send-code button is hidden.
        completeRegistration(user);
        if (sendCodeButton != null) {
            sendCodeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOtpText(String text) {
        if (emailEditText != null) {
            emailEditText.setText(text);
        }
    }

    /**
     * Each OtpView callback drives one fixed view. OTP visibility drives verifyButton and loading
     * drives resendButton. Resend visibility, resend enabled and timer text drive sendCodeButton.
     * Timer visibility drives the password input and its group.
     */
    @Override
    public void setOtpVisibility(int visibility) {
        if (verifyButton != null) {
            verifyButton.setVisibility(visibility);
        }
    }

    @Override
    public void setLoadingVisibility(int visibility) {
        if (resendButton != null) {
            resendButton.setVisibility(visibility);
        }
    }

    @Override
    public void setResendVisibility(int visibility) {
        if (sendCodeButton != null) {
            sendCodeButton.setVisibility(visibility);
        }
    }

    @Override
    public void setTimerVisibility(int visibility) {
        if (passwordEditText != null) {
            passwordEditText.setVisibility(visibility);
            if (passwordGroup != null) {
                passwordGroup.setVisibility(visibility);
            }
            passwordEditText.requestFocus();  // focus the input field so user can type right away
            NetworkUtils.dismissKeyboard(this);
        }
    }

    @Override
    public void setResendEnabled(boolean enabled) {
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(enabled);
        }
    }

    @Override
    public void setTimerText(String text) {
        if (sendCodeButton != null) {
            sendCodeButton.setText(text);
        }
    }

    @Override
    public void showError(String message) {
        ToastHelper.showToast(this, message);
    }

    @Override
    public void onBackPressed() {
        // The event is tracked after the default back handling, which finishes this activity.
        super.onBackPressed();
        trackEvent(false, "User Action : Back pressed");
    }

    protected void trackEvent(boolean isSuccess, String event) {
        // The event text is wrapped in an Exception even on success. Every exception from dispatch
        // is caught so tracking never breaks the UI flow. NullPointerException must stay before
        // Exception, or Java rejects the unreachable catch.
        try {
            if (LoginManager.getInstance() != null) {
                LoginManager.getInstance().dispatchCompletion(isSuccess, new Exception(event));
            }
        } catch (NullPointerException npe) {
            Log.e(BaseAuthActivity.class.getName(), npe.toString());
        } catch (Exception e) {
            Log.e(BaseAuthActivity.class.getName(), e.toString());
        }
    }

    protected void completeRegistration(FirebaseUser user) {
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().reinitUser();
        }
        showProgress("Completing Registration Process...");
        // The session stores the current googleEmail and providerId. Only the Google result sets
        // googleEmail, and only onClick sets providerId.
        saveUserSession(user);
        AccountApi.syncCurrentAccount(BaseAuthActivity.this, false, new ApiCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                ToastHelper.showSuccessToast(BaseAuthActivity.this, "Account Creation Successful.");
                trackEvent(true, "Api Response : Success");
                // openEditProfile comes from the "isOpenEditProfile" extra and defaults to false.
                // Either way the caller gets RESULT_OK.
                setResult(RESULT_OK);
                if (BaseAuthActivity.this.openEditProfile) {  // open the profile editor after setup
                    openProfileAndFinish();
                } else {
                    closeScreen();  // setup complete → close login and notify caller of success
                }
            }

            @Override
            public void onFailure(Exception e) {
                trackEvent(false, "Api Response : Failure");
                if (e != null && e.getMessage() != null) {
                    ToastHelper.showToast(BaseAuthActivity.this, e.getMessage());
                }
            }
        });
    }

    protected void startGoogleSignIn() {
        // Google is the only provider offered in the AuthUI screen.
        List<AuthUI.IdpConfig> providers = Arrays.asList(new AuthUI.IdpConfig.GoogleBuilder().build());
        startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setLogo(DrawableIds.logo)
                .build(), RC_GOOGLE_SIGN_IN);
    }

    protected void saveUserSession(FirebaseUser user) {
        CommonUtils.saveUserInfo(user, googleEmail, providerId);
    }

    protected abstract void onSignedIn(Activity activity, String email);

    /**
     * Both success endings go through here, so a subclass can override it to change how the screen
     * closes.
     */
    protected void closeScreen() {
        finish();
    }

    protected void openProfileAndFinish() {
        ProfileNavigator.openProfile(this, true);
        // This Handler binds to the calling thread's looper, which is the main thread here. The 10
        // ms delay lets ProfileActivity start before this screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeScreen();  // after a short delay so the profile activity has time to appear
            }
        }, 10);
    }
}
