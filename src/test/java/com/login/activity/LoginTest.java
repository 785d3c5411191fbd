/*
 * Tests LoginManager and the login, profile and anonymous sign-in screens against the stub server
 * and a sign-in service whose sent codes the tests can read. newLoginProcess runs before every
 * test here and in LoginMobileTest. It clears both singletons by reflection, restores the token
 * lifetime, starts the app, waits for the config to load and adds a callback that records into
 * results. Tests click views by ViewIds and then idle or poll for toasts, flags or finishing,
 * because server calls complete asynchronously.
 */
package com.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import all.board.result.AppTestSupport;
import app.login.LoginManager;
import app.login2.AccountApi;
import app.login2.CallbackRegistry;
import app.login2.CommonUtils;
import app.login2.ResultCallback;
import app.login2.SessionStore;
import remoteconfig.ApiClient;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    /**
     * A new process: no login manager and an empty sign-in service; the app started against the
     * stub server, its config loaded, and each login result recorded in results.
     */
    static void newLoginProcess(List<String> results) throws Exception {
        // Nulling each class's static instance field discards the login manager and sign-in state
        // left by an earlier test.
        for (Class<?> type : new Class<?>[] {LoginManager.class, FirebaseAuth.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The requestToken test lowers the lifetime to 60 seconds, so it is reset to one hour for
        // every test.
        FirebaseUser.tokenLifetimeSeconds = 3600;
        AppTestSupport.useStubServer(RuntimeEnvironment.getApplication());
        AppTestSupport.launchMain(new Intent());
        AppTestSupport.waitFor(() -> ApiClient.getInstance().isLoaded());
        // A callback added here hears only the first login of a test, while one registered with
        // CallbackRegistry hears each login, as the phone test checks.
        LoginManager.getInstance().addCallback(recordInto(results));
    }

    /** A login callback that records each result in results. */
    static ResultCallback recordInto(List<String> results) {
        // Maps the three outcomes to strings so tests can compare whole lists.
        return new ResultCallback() {
            public void onSuccess() {
                results.add("success");
            }

            public void onCancel() {
                results.add("cancel");
            }

            public void onError(Exception error) {
                results.add("error");
            }
        };
    }

    @Before
    public void startTheApp() throws Exception {
        newLoginProcess(results);
    }

    /**
     * openEditProfile becomes the isOpenEditProfile extra. After a sign-up, the login screen
     * passes it on to the profile screen.
     */
    private static LoginActivity loginScreen(boolean openEditProfile) {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isOpenEditProfile", openEditProfile)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startLoginWithNothingStoredOpensTheLoginScreen() {
        // With nothing stored, startLogin from the application context starts LoginActivity
        // carrying the edit-profile flag.
        LoginManager.getInstance().startLogin(app, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isOpenEditProfile", false));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // From an activity, startLoginForResult passes request code 7 and must not set NEW_TASK.
        LoginManager.getInstance().startLoginForResult(caller, false, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals(0, forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // setLoginTarget changes which screen startLogin opens.
        LoginManager.getInstance().setLoginTarget(() -> LoginMobileActivity.class).startLogin(app, false);
        assertEquals(LoginMobileActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailSignUpThenSignInSyncsTheAccountAndOpensTheProfile() throws Exception {
        LoginActivity activity = loginScreen(true);
        // The no-account link switches the form to sign-up and shows the action button.
        activity.findViewById(ViewIds.auth_no_account_text_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.auth_action_button).getVisibility());
        type(activity, ViewIds.auth_email_edit_text, "asha@example.com");
        type(activity, ViewIds.auth_password_edit_text, "secret1");
        activity.findViewById(ViewIds.auth_action_button).performClick();
        idle();
        assertEquals("Verification email sent to asha@example.com", ShadowToast.getTextOfLatestToast());
        // Sign-up mails a verification code, and applying that code verifies the account before
        // sign-in.
        assertTrue(FirebaseAuth.getInstance().applyActionCode(FirebaseAuth.getInstance().getSentCode("asha@example.com")).isSuccessful());

        // Signing in with the verified account syncs it. The server record, the stored e-mail and
        // the stored user id must match, with one success reported.
        activity.findViewById(ViewIds.auth_sign_up_text_view).performClick();
        AppTestSupport.waitFor(() -> LoginManager.getInstance().isRegistrationComplete());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        JsonObject stored = AppTestSupport.server().users.get(uid);
        assertEquals("asha@example.com", stored.get("email").getAsString());
        assertEquals("asha@example.com", SessionStore.getValue("userEmail"));
        assertEquals(stored.get("id").getAsInt(), SessionStore.loadUser().getId());
        assertEquals(List.of("success"), results);
        // A further idle lets the screen open ProfileActivity with the edit flag and set
        // RESULT_OK.
        idle();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("isOpenEditProfile", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        // The account exists with a different password, so sign-in shows the wrong-credentials
        // toast and login stays incomplete.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ravi@example.com", "secret1");
        LoginActivity activity = loginScreen(false);
        type(activity, ViewIds.auth_email_edit_text, "ravi@example.com");
        type(activity, ViewIds.auth_password_edit_text, "wrong-one");
        activity.findViewById(ViewIds.auth_sign_up_text_view).performClick();
        idle();
        assertEquals("Wrong Email or Password.", ShadowToast.getTextOfLatestToast());
        assertTrue(!LoginManager.getInstance().isLoginComplete());
    }

    @Test
    public void resendVerificationSignsInAndMailsAnUnverifiedAccount() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ravi@example.com", "secret1");
        Field current = FirebaseAuth.class.getDeclaredField("currentUser");
        current.setAccessible(true);
        // Clearing currentUser by reflection leaves the account created but signed out, so the
        // resend link must sign in before it mails the code.
        current.set(FirebaseAuth.getInstance(), null);
        LoginActivity activity = loginScreen(false);
        type(activity, ViewIds.auth_email_edit_text, "ravi@example.com");
        type(activity, ViewIds.auth_password_edit_text, "secret1");
        activity.findViewById(ViewIds.auth_resend_verification_text_view).performClick();
        idle();
        assertEquals("Verification email sent to ravi@example.com", ShadowToast.getTextOfLatestToast());
        assertNotNull(FirebaseAuth.getInstance().getSentCode("ravi@example.com"));
    }

    @Test
    public void aCancelledGoogleSignInEndsTheProgressWithAMessage() {
        LoginActivity activity = loginScreen(false);
        activity.findViewById(ViewIds.auth_google_login_button).performClick();
        Intent google = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Cancelling the Google sign-in result shows a failure toast and hides the progress
        // layout.
        shadowOf(activity).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(ViewIds.progress_layout).getVisibility());
    }

    @Test
    public void aLoadingDialogClosedElsewhereDoesNotBlockTheNext() {
        LoginActivity activity = loginScreen(false);
        CommonUtils.showLoadingDialog(activity, "Completing Registration Process...");
        Dialog first = ShadowDialog.getLatestDialog();
        // The first dialog is dismissed directly, then dismissDialog is called on it already
        // closed. The next showLoadingDialog must still create and show a new dialog.
        first.dismiss();
        CommonUtils.dismissDialog();
        CommonUtils.showLoadingDialog(activity, "Updating Your Info.....");
        assertNotEquals(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withThePhoneTabOnStartLoginSignsInByOtpAndARegisteredCallbackHearsEveryLogin() throws Exception {
        List<String> lasting = new ArrayList<>();
        // The registered callback hears both logins below, while results, fed by the manager's
        // callback, hears only the first.
        CallbackRegistry.registerCallback(recordInto(lasting));
        LoginManager.getInstance().setEnabled(true).startLogin(app, false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TabLayout tabs = activity.findViewById(ViewIds.auth_tab_layout);
        assertEquals("Mobile", tabs.getTabAt(0).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.mobile_form_layout).getVisibility());

        sendCode(activity);
        assertEquals("OTP has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.password_edit_text).getVisibility());
        // The service files the code under the ten typed digits with +91 in front. A different
        // six-digit code is refused with an invalid-code toast.
        String code = FirebaseAuth.getInstance().getSentCode("+919876543210");
        enterCode(activity, code.equals("000000") ? "111111" : "000000");
        idle();
        assertEquals("The verification code entered was invalid", ShadowToast.getTextOfLatestToast());

        enterCode(activity, code);
        // The right code signs in with that phone number, creates the server user and finishes the
        // screen.
        AppTestSupport.waitFor(() -> LoginManager.getInstance().isRegistrationComplete());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("+919876543210", user.getPhoneNumber());
        assertNotNull(AppTestSupport.server().users.get(user.getUid()));
        assertTrue(activity.isFinishing());
        assertEquals(List.of("success"), lasting);

        // A second screen logs in with a freshly sent code. The test waits on lasting because
        // results does not hear this login.
        LoginActivity again = loginScreen(false);
        sendCode(again);
        enterCode(again, FirebaseAuth.getInstance().getSentCode("+919876543210"));
        AppTestSupport.waitFor(() -> lasting.size() == 2);
        assertEquals(List.of("success", "success"), lasting);
        assertEquals(List.of("success"), results);
    }

    /** Asks for a code on the phone form's "Get OTP" button. */
    private static void sendCode(LoginActivity activity) {
        // On the phone form, the number goes into the field with id email_edit_text, and
        // verify_button asks for the code.
        type(activity, ViewIds.email_edit_text, "9876543210");
        activity.findViewById(ViewIds.verify_button).performClick();
        idle();
    }

    /** Types a code and taps "Verify OTP". */
    private static void enterCode(LoginActivity activity, String code) {
        type(activity, ViewIds.password_edit_text, code);
        // There is no idling here, so each caller idles or polls afterwards.
        activity.findViewById(ViewIds.resend_button).performClick();
    }

    @Test
    public void theProfileShowsTheUserAndSavesEditsWithAPhoto() throws Exception {
        LoginActivity login = loginScreen(false);
        // The account is created and verified after the login screen is open, then signed in
        // through it so registration completes.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("meera@example.com", "secret1");
        FirebaseAuth.getInstance().getCurrentUser().sendEmailVerification();
        FirebaseAuth.getInstance().applyActionCode(FirebaseAuth.getInstance().getSentCode("meera@example.com"));
        type(login, ViewIds.auth_email_edit_text, "meera@example.com");
        type(login, ViewIds.auth_password_edit_text, "secret1");
        login.findViewById(ViewIds.auth_sign_up_text_view).performClick();
        AppTestSupport.waitFor(() -> LoginManager.getInstance().isRegistrationComplete());

        // Opened for editing, as the login screen opens it after a sign-up.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("isOpenEditProfile", true)).setup().visible().get();
        // Opened with the edit flag, the profile shows the signed-in e-mail under the Edit Profile
        // title.
        assertEquals("meera@example.com", ((TextView) profile.findViewById(ViewIds.EMAIL_FIELD)).getText().toString());
        assertEquals("Edit Profile", ((TextView) profile.findViewById(ViewIds.TITLE_VIEW)).getText().toString());
        type(profile, ViewIds.NAME_FIELD, "Meera K");
        type(profile, ViewIds.ADDRESS_FIELD, "12 Lake Road");

        profile.findViewById(ViewIds.PHOTO_EDIT_BUTTON).performClick();
        // The photo button starts a chooser. A file URI returned from it leads to a crop intent,
        // whose activity is actually run, and its result is handed back to the profile.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File photo = new File(profile.getFilesDir(), "me.png");
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Saving must store the name, the address and a photo URL ending in .png on the server. It
        // also copies that URL into the session and returns the title to Profile.
        profile.findViewById(ViewIds.SAVE_BUTTON).performClick();
        AppTestSupport.waitFor(() -> "Success in syncing Data.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = AppTestSupport.server().users.get(FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Meera K", stored.get("name").getAsString());
        assertEquals("12 Lake Road", stored.get("address").getAsString());
        assertTrue(stored.get("photo_url").getAsString().endsWith(".png"));
        assertEquals(stored.get("photo_url").getAsString(), SessionStore.getValue("photoUrl"));
        assertEquals("Meera K", ((TextView) profile.findViewById(ViewIds.NAME_FIELD)).getText().toString());
        assertEquals("Profile", ((TextView) profile.findViewById(ViewIds.TITLE_VIEW)).getText().toString());

        SessionStore.putString("photoUrl", "");
        // With the session's photo URL blanked, updateProfile with null for its other arguments
        // must fill the URL again.
        AccountApi.updateProfile(profile, CommonUtils.getUserPrefs(), null, false, null);
        AppTestSupport.waitFor(() -> !SessionStore.getValue("photoUrl").isEmpty());

        // The server no longer knows the account: the save fails and the screen stops loading.
        SessionStore.putInt("user_id", -1);
        profile.findViewById(ViewIds.SAVE_BUTTON).performClick();
        AppTestSupport.waitFor(() -> "Error in syncing Data. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed save, the progress view must be GONE.
        assertEquals(View.GONE, profile.findViewById(ViewIds.PROGRESS_VIEW).getVisibility());

        // An SMS that the retriever hands over opens its consent screen, whose message gives the code.
        Intent consent = new Intent("consent");
        // The receiver needs the sender permission granted. With a SUCCESS status and a consent
        // intent, it starts that intent for result with request code 2.
        shadowOf(profile).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND");
        profile.sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", new Status(CommonStatusCodes.SUCCESS))
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT", consent));
        idle();
        ShadowActivity.IntentForResult smsConsent = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(2, smsConsent.requestCode);
        shadowOf(profile).receiveResult(smsConsent.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", "Your code 482913"));
        // The consent result carries the whole SMS, and the screen toasts only the digits after
        // OTP:.
        assertEquals("OTP:482913", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anonymousSignInAndTokenFetch() {
        // Clearing the log first leaves the token message as the first entry under its tag.
        ShadowLog.clear();
        AnonymousAuthActivity activity = Robolectric.buildActivity(AnonymousAuthActivity.class).setup().get();
        activity.findViewById(ViewIds.btn_sign_in).performClick();
        idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        activity.findViewById(ViewIds.btn_id_token).performClick();
        idle();
        // The token button logs the ID token's length. The regex needs a positive number with no
        // leading zero.
        assertTrue(ShadowLog.getLogsForTag("signInGoogleAsync").get(0).msg.matches("ID token length: [1-9]\\d*"));
    }

    @Test
    public void requestTokenAnswersEachWaitingCodeOnceAndRefreshesAnExpiredToken() {
        List<String> one = new ArrayList<>();
        List<String> two = new ArrayList<>();
        LoginManager.getInstance().requestToken((ok, token) -> one.add(token), 1);
        LoginManager.getInstance().requestToken((ok, token) -> two.add(token), 2);
        idle();
        assertEquals(1, one.size());
        // Two different codes request while nothing is cached. Each callback is called once, and
        // both get the same token.
        assertEquals(one, two);

        List<String> cached = new ArrayList<>();
        LoginManager.getInstance().requestToken((ok, token) -> cached.add(token), 3);
        idle();
        // A third request within the one-hour lifetime gets that same token.
        assertEquals(one, cached);

        FirebaseUser.tokenLifetimeSeconds = 60;
        LoginManager.getInstance().reinitUser();
        List<String> refreshed = new ArrayList<>();
        LoginManager.getInstance().requestToken((ok, token) -> refreshed.add(token), 4);
        idle();
        List<String> again = new ArrayList<>();
        LoginManager.getInstance().requestToken((ok, token) -> again.add(token), 5);
        idle();
        // After reinitUser with a 60-second lifetime, successive requests get different tokens.
        // The first callback still holds one entry, so codes already answered are not called
        // again.
        assertNotEquals(refreshed, again);
        assertEquals(1, one.size());
    }
}
