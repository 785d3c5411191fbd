// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): accounts are kept in memory.
// E-mail accounts sign up, sign in, get reset and verification mails; phone numbers get codes by
// "SMS"; anonymous sign-in makes a new user. What a real service would mail or text is kept in
// an outbox (getSentCode), and applyActionCode confirms a verification mail, as its link does.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts and the signed-in user live only in memory and there is no signOut, whereas the real
 * SDK keeps the user across app restarts.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> emailUsers = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> phoneUsers = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, FirebaseUser> actionCodes = new HashMap<>();
    final Map<String, String[]> verifications = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The user becomes current before the task is returned, so getCurrentUser changes at once; the
     * real service completes sign-in later.
     */
    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInAnonymously() {
        return signedIn(new FirebaseUser(UUID.randomUUID().toString(), null, null));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        // A weak password fails with the base FirebaseAuthInvalidCredentialsException rather than
        // FirebaseAuthWeakPasswordException, and a taken address uses it too instead of
        // FirebaseAuthUserCollisionException.
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
        }
        if (emailUsers.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, null);
        emailUsers.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!emailUsers.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        }
        return signedIn(emailUsers.get(email));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!emailUsers.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_USER_NOT_FOUND", "There is no user record for this email."));
        }
        outbox.put(email, newCode());
        return Tasks.forResult(null);
    }

    Task<Void> sendEmailVerification(FirebaseUser user) {
        String code = newCode();
        outbox.put(user.getEmail(), code);
        actionCodes.put(code, user);
        return Tasks.forResult(null);
    }

    /** Confirms what a mailed code stands for: a verification code marks its user's e-mail verified. */
    public Task<Void> applyActionCode(String code) {
        FirebaseUser user = actionCodes.remove(code);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_ACTION_CODE", "The action code is invalid."));
        }
        user.emailVerified = true;
        return Tasks.forResult(null);
    }

    /** The last code mailed to an e-mail address or texted to a phone number, or null. */
    public String getSentCode(String address) {
        return outbox.get(address);
    }

    void text(String phoneNumber, String code) {
        outbox.put(phoneNumber, code);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String[] sent = verifications.get(phone.verificationId);
            if (sent == null || !sent[1].equals(phone.smsCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid."));
            }
            FirebaseUser user = phoneUsers.get(sent[0]);
            if (user == null) {
                user = new FirebaseUser(UUID.randomUUID().toString(), null, sent[0]);
                phoneUsers.put(sent[0], user);
            }
            return signedIn(user);
        }
        // The real SDK builds a Google credential from an ID token through GoogleAuthProvider, not
        // from a bare e-mail address.
        if (credential instanceof GoogleCredential) {
            String email = ((GoogleCredential) credential).email;
            FirebaseUser user = emailUsers.get(email);
            if (user == null) {
                user = new FirebaseUser(UUID.randomUUID().toString(), email, null);
                user.emailVerified = true;
                emailUsers.put(email, user);
            }
            return signedIn(user);
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Unsupported credential."));
    }

    /** A Google account's credential, as the Google sign-in screen hands it over. */
    public static class GoogleCredential extends AuthCredential {
        final String email;

        public GoogleCredential(String email) {
            this.email = email;
        }
    }
}
