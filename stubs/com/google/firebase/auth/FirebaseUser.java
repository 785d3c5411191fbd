// Stand-in for Firebase Auth: a signed-in user. ID tokens last an hour; the static lifetime can be
// shortened to see expiry.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    /** How long a new ID token lasts, in seconds. */
    public static long tokenLifetimeSeconds = 3600;
    private final String uid;
    private final String email;
    private final String phoneNumber;
    boolean emailVerified;
    private GetTokenResult token;

    FirebaseUser(String uid, String email, String phoneNumber) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return email == null ? null : email.substring(0, email.indexOf('@'));
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.getInstance().sendEmailVerification(this);
    }

    /** A cached token until it expires; a new one when forced or expired. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        if (forceRefresh || token == null || token.getExpirationTimestamp() <= now) {
            token = new GetTokenResult(uid + "." + UUID.randomUUID(), now + tokenLifetimeSeconds);
        }
        return Tasks.forResult(token);
    }
}
