/*
 * Drives LoginMobileActivity against the stub server. Before each test a new login process records
 * results, and the screen opens with an AppState extra and waits for its first title. Steps
 * advance through the action button, which is the content view's second child. Tests poll titles,
 * toasts or finishing because replies arrive asynchronously. Other tests cover skipping, a missing
 * or retried AppState, and the timing of the bottom section's animations.
 */
package com.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.otpview.OTPTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import all.board.result.AppTestSupport;
import app.login2.AnimationUtils;
import b8.AnimationCallback;
import app.model.AppState;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoginMobileTest {
    private final List<String> results = new ArrayList<>();
    private LoginMobileActivity activity;

    @Before
    public void openTheScreen() throws Exception {
        LoginTest.newLoginProcess(results);
        activity = Robolectric.buildActivity(LoginMobileActivity.class,
                new Intent().putExtra("extra_property", new AppState())).setup().get();
        waitForTitle("Login with mobile");
    }

    private void waitForTitle(String title) throws InterruptedException {
        // Polls the title, which changes only after asynchronous work completes.
        AppTestSupport.waitFor(() -> title.equals(text(ViewIds.tv_title)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main action button at the bottom of the screen. */
    private void next() {
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1).performClick();
    }

    @Test
    public void theStepsRunThroughTheServerFromNumberToCategories() throws Exception {
        EditText mobile = activity.findViewById(ViewIds.et_mobile);
        ((CheckBox) activity.findViewById(ViewIds.cb_terms)).setChecked(true);
        mobile.setText("987654321");
        next();
        // A nine-digit number sets an error on the field, while ten digits move on to the code
        // step.
        assertNotNull(mobile.getError());

        mobile.setText("9876543210");
        next();
        waitForTitle("Enter the code");
        String code = AppTestSupport.server().sentOtps.get("9876543210");
        OTPTextView otp = activity.findViewById(ViewIds.otp_view);
        // The server keeps the code it sent to each number. The wrong code is chosen so it always
        // differs from the real one, which gets the Invalid OTP toast.
        otp.setOTP(code.equals("000000") ? "111111" : "000000");
        next();
        AppTestSupport.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        otp.setOTP(code);
        next();
        waitForTitle("Your name");

        ((EditText) activity.findViewById(ViewIds.et_name)).setText("Asha");
        next();
        waitForTitle("E-mail and state");
        EditText email = activity.findViewById(ViewIds.et_email);
        // A logged-in user with no stored e-mail gets the account picker, and may cancel it.
        shadowOf(activity).clearNextStartedActivities();
        activity.showUserDetails(0, "");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(email.isEnabled());
        email.setText("asha@example.com");
        ((Spinner) activity.findViewById(ViewIds.sp_state)).setSelection(4);
        next();
        waitForTitle("Asha, what are you preparing for?");

        RecyclerView list = activity.findViewById(ViewIds.rv_profile);
        // The three categories come from the server. The list is laid out so its rows exist before
        // the first, Medical, is tapped and the bottom section appears.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View first = list.getChildAt(0);
        assertEquals("Medical", ((TextView) first.findViewById(ViewIds.TITLE)).getText().toString());
        first.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.bottom_section).getVisibility());
        next();
        AppTestSupport.waitFor(() -> activity.isFinishing());

        // The server files the profile under mobile- plus the number. Name, e-mail, state 4 and
        // preference id 1 must all have been sent, with one success reported.
        JsonObject user = AppTestSupport.server().users.get("mobile-9876543210");
        assertEquals("Asha", user.get("name").getAsString());
        assertEquals("asha@example.com", user.get("email").getAsString());
        assertEquals(4, user.get("state").getAsInt());
        assertEquals(1, user.getAsJsonArray("preferences").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(List.of("success"), results);
    }

    @Test
    public void skipReportsTheSkip() {
        // Skipping finishes the screen at once with cancel, and the server's request count stays
        // the same.
        int requests = AppTestSupport.server().paths.size();
        activity.findViewById(ViewIds.tv_info).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("cancel"), results);
        assertEquals(requests, AppTestSupport.server().paths.size());
    }

    @Test
    public void aScreenWithoutPropertyFinishesAndOneStartingAtStepOneShowsIt() throws Exception {
        // Without the extra_property extra, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(LoginMobileActivity.class).setup().get().isFinishing());

        AppState retried = new AppState();
        Field retryCount = AppState.class.getDeclaredField("retryCount");
        retryCount.setAccessible(true);
        // Even with retryCount set to 1 by reflection, the screen opens on the mobile step.
        retryCount.set(retried, 1);
        activity = Robolectric.buildActivity(LoginMobileActivity.class,
                new Intent().putExtra("extra_property", retried)).setup().get();
        assertEquals("Login with mobile", text(ViewIds.tv_title));
    }

    @Test
    public void theBottomSectionAnimatesOverTheGivenDuration() {
        View section = activity.findViewById(ViewIds.bottom_section);
        long[] ended = new long[2];
        // Each callback stamps uptimeMillis when its animation ends. After idling, at least 1000
        // and 2000 ms of looper time must have passed for the two durations.
        AnimationUtils.collapseView(section, View.VISIBLE, 1000, 0, 100, endInto(ended, 0));
        AnimationUtils.expandView(section, View.GONE, 2000, 100, 0, endInto(ended, 1));
        long start = SystemClock.uptimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ended[0] - start >= 1000);
        assertTrue(ended[1] - start >= 2000);
    }

    private static AnimationCallback endInto(long[] ended, int index) {
        return new AnimationCallback() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                ended[index] = SystemClock.uptimeMillis();
            }
        };
    }
}
