// Stand-in for FirebaseUI Auth: a sign-in screen error.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    public FirebaseUiException(String message) {
        super(message);
    }
}
