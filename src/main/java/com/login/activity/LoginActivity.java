package com.login.activity;

import android.app.Activity;
import android.os.Bundle;

import latest.result12th.R;

/**
 * The login screen LoginManager opens: e-mail login first, with sign-up, Google and (when enabled)
 * phone sign-in.
 */
public class LoginActivity extends BaseAuthActivity {

    @Override
    protected boolean isLoginMode() {
        return true;
    }

    @Override
    protected void initLoginFlow() {
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void setupLayoutMode() {
    }

    @Override
    protected void onLoginModeChanged(boolean isLogin) {
        setTitle(isLogin ? "Login" : "Sign Up");
    }

    @Override
    protected void onSignUpModeChanged(boolean isLoginMode) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean hasPendingSetup() {
        return false;
    }

    /**
     * Signed in but not verified yet: the e-mail stays in the form for the next login.
     */
    @Override
    protected void onSignedIn(Activity activity, String email) {
        emailField.setText(email);
    }
}
