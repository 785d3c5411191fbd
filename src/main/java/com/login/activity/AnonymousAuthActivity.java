/*
 * Signs the user in anonymously with Firebase Auth and lets them refresh the screen or fetch a
 * fresh ID token through three buttons. onCreate obtains the FirebaseAuth instance before any
 * button can be pressed, so every handler reads the current user from that shared field. Results
 * are only logged, with a toast on sign-in failure.
 */
package com.login.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import res.LayoutIds;
import res.ViewIds;

public class AnonymousAuthActivity extends AppCompatActivity {
    /**
     * Set in onCreate; each handler and onStart reads the current user from it, so it must be
     * assigned before the click listeners are wired.
     */
    private FirebaseAuth auth;

    private void onSignInClick(View view) {
        signInAnonymously();
    }

    private void onRefreshClick(View view) {
        refreshUi();
    }

    private void onFetchTokenClick(View view) {
        fetchIdToken();
    }

    /**
     * A failed fetch logs its error, and a null token logs a length of 0.
     */
    private static void logIdTokenResult(Task<GetTokenResult> task) {
        if (!task.isSuccessful()) {
            Log.e("signInGoogleAsync", "ID token fetch failed", task.getException());
            return;
        }
        String token = task.getResult().getToken();
        // The token itself is a credential and is not written to the log
        Log.e("signInGoogleAsync", "ID token length: " + (token != null ? token.length() : 0));
    }

    private void fetchIdToken() {
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            // Passing true forces a fresh token from the server instead of a cached one; with no
            // signed-in user nothing is fetched or logged.
            user.getIdToken(true).addOnCompleteListener(AnonymousAuthActivity::logIdTokenResult);
        }
    }

    /**
     * Writes the same success line to the log whatever user is passed, including null from a
     * failed sign-in or an empty session at start.
     */
    private void updateUI(FirebaseUser user) {
        Log.d("AnonymousAuth", "signInAnonymously:success");
    }

    public void signInAnonymously() {
        // The listener is tied to this activity, so the Tasks API drops it when the activity stops
        // and a late result does not reach a stopped screen.
        auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d("AnonymousAuth", "signInAnonymously:success");
                    FirebaseUser user = auth.getCurrentUser();
                    Log.d("AnonymousAuth", "UID : " + user.getUid());
                    updateUI(user);
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w("AnonymousAuth", "signInAnonymously:failure", task.getException());
                    Toast.makeText(AnonymousAuthActivity.this, "Authentication failed.",
                            Toast.LENGTH_SHORT).show();
                    updateUI(null);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_anonymous_auth);

        // Initialize Firebase Auth
        auth = FirebaseAuth.getInstance();

        // Each button handler ignores its View and calls the matching public action, which may
        // also be called directly.
        findViewById(ViewIds.btn_sign_in).setOnClickListener(this::onSignInClick);
        findViewById(ViewIds.btn_refresh).setOnClickListener(this::onRefreshClick);
        findViewById(ViewIds.btn_id_token).setOnClickListener(this::onFetchTokenClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the log line appears even before any sign-in.
        FirebaseUser currentUser = auth.getCurrentUser();
        updateUI(currentUser);
    }

    public void refreshUi() {
        FirebaseUser currentUser = auth.getCurrentUser();
        updateUI(currentUser);
    }
}
