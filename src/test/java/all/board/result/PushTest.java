/*
 * Tests how pushes delivered through OneSignal reach the app. A push received while MainActivity
 * is current appears as an alert dialog, and its OK button opens the board. A push opened from the
 * tray starts SplashActivity, and the target carried on that intent leads through MainActivity to
 * a board page, a store page, an in-app tab or an outside browser. receive returns null when the
 * app shows the push as a dialog itself, and returns the notification when it is shown in the
 * tray.
 */
package all.board.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A null key gives an empty payload, which is a push with no target.
     */
    private static JSONObject data(String key, String value) throws Exception {
        return key == null ? new JSONObject() : new JSONObject().put(key, value);
    }

    /** The user opens a push from the tray; returns the screen it leads to past the main screen. */
    private static Intent openPush(String key, String value) throws Exception {
        // Opening the notification starts SplashActivity from the application context. launchMain
        // then runs the splash and main screens with that intent, and idle lets the main screen
        // act on the target. The method returns null when nothing further was started.
        OneSignal.open(new OSNotification("Result out", "Tap to see it", data(key, value)));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        MainActivity main = AppTestSupport.launchMain(splash);
        shadowOf(main.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aPushInTheForegroundShowsADialogWhoseOkOpensTheBoard() throws Exception {
        MainActivity main = AppTestSupport.launchMain(new Intent());
        // The null result means the app showed this push itself instead of leaving it for the
        // tray.
        assertNull(OneSignal.receive("Result out", "CBSE results are live", data("board_category_id", "55")));
        shadowOf(main.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CBSE results are live", shadowOf(dialog).getMessage().toString());
        assertEquals("Result out", shadowOf(dialog).getTitle().toString());
        // Clicking the positive button posts work to the main looper, so idle must run before the
        // started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(55, open.getIntExtra("board_category_id", 0));
    }

    @Test
    public void cancelOpensNothing() throws Exception {
        MainActivity main = AppTestSupport.launchMain(new Intent());
        OneSignal.receive("Result out", "CBSE results are live", data("board_category_id", "55"));
        shadowOf(main.getMainLooper()).idle();
        // The negative button dismisses the dialog without starting anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anOpenedPushLeadsToItsTarget() throws Exception {
        OSNotification shown = OneSignal.receive("Result out", "Tap to see it", data("board_category_id", "55"));
        assertNotNull(shown);
        OneSignal.open(shown);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The board id arrives on the splash intent as the string "55". The main screen passes it
        // on to ContentActivity as the int 55.
        assertEquals("55", splash.getStringExtra("board_category_id"));
        Intent board = shadowOf(AppTestSupport.launchMain(splash)).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(55, board.getIntExtra("board_category_id", 0));

        // An app_id target becomes a market details link for that package.
        assertEquals("market://details?id=com.example.other", openPush("app_id", "com.example.other").getDataString());

        Intent inApp = openPush("web_url", "https://results.example/news");
        assertEquals("https://results.example/news", inApp.getDataString());
        // The custom-tabs session extra marks a web_url opened in the in-app tab. A web_outer_url
        // gives a plain ACTION_VIEW without that extra.
        assertTrue(inApp.hasExtra("android.support.customtabs.extra.SESSION"));

        Intent outside = openPush("web_outer_url", "https://results.example/outside");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(!outside.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void aPushWithoutTargetOpensOnlyTheApp() throws Exception {
        assertNull(openPush(null, null));
    }

    @Test
    public void aPushWhileNoScreenIsTrackedIsDisplayed() throws Exception {
        // A screen the system brings back without the splash screen: none is recorded as current.
        AppTestSupport.signApp();
        // MainActivity is built directly without going through the splash screen, so receive
        // returns the notification for the tray instead of showing a dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(OneSignal.receive("Result out", "CBSE results are live", data("board_category_id", "55")));
    }
}
