// Stand-in for FirebaseUI Auth: the sign-in screen. It signs in with the first Google account on
// the device and returns an IdpResponse; without an account it fails.
package com.firebase.ui.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {
    static final String ACTION = "com.firebase.ui.auth.SIGN_IN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            setResult(RESULT_CANCELED, new Intent().putExtra(IdpResponse.EXTRA_ERROR, "No Google account on this device"));
        } else {
            FirebaseAuth.getInstance().signInWithCredential(new FirebaseAuth.GoogleCredential(accounts[0].name));
            setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_EMAIL, accounts[0].name));
        }
        finish();
    }
}
