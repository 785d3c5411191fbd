// Stand-in for FirebaseUI Auth: what the sign-in screen returns.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    static final String EXTRA_EMAIL = "com.firebase.ui.auth.email";
    static final String EXTRA_ERROR = "com.firebase.ui.auth.error";
    private final String email;
    private final FirebaseUiException error;

    private IdpResponse(String email, FirebaseUiException error) {
        this.email = email;
        this.error = error;
    }

    /**
     * Reads two string extras, unlike FirebaseUI, which unparcels a stored IdpResponse.
     */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_EMAIL) || data.hasExtra(EXTRA_ERROR))) return null;
        String error = data.getStringExtra(EXTRA_ERROR);
        return new IdpResponse(data.getStringExtra(EXTRA_EMAIL), error == null ? null : new FirebaseUiException(error));
    }

    public String getEmail() {
        return email;
    }

    public FirebaseUiException getError() {
        return error;
    }
}
