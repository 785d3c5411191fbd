/*
 * Tests ContentActivity, the result page for one board. It checks the HTML the page loads into its
 * WebView from the stub server, its titles, which buttons are shown or hidden, and where links and
 * the PDF open. It also covers the unknown-board, offline and missing-category cases, refresh, and
 * the push, source-tag and session setup done at app start. page waits until loadDataWithBaseURL
 * has been called. server().paths records each request path, so comparing its size before and
 * after shows whether a request was made.
 */
package all.board.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.config.util.CryptoUtil;
import com.onesignal.OneSignal;
import com.selvevik.PreRegistration;
import com.selvevik.util.PRPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import latest.result12th.R;

import remoteconfig.ApiClient;
import remoteconfig.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /**
     * Launching the main screen before each test runs the app's start-up, which the push and
     * session test checks.
     */
    @Before
    public void startApp() throws Exception {
        AppTestSupport.useStubServer(RuntimeEnvironment.getApplication());
        AppTestSupport.launchMain(new Intent());
    }

    private static ContentActivity open(Intent intent) {
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    private static Intent board(int categoryId) {
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("board_category_id", categoryId);
    }

    /**
     * Waits until the WebView has been given HTML through loadDataWithBaseURL, then returns that
     * HTML.
     */
    private static String page(ContentActivity activity) throws InterruptedException {
        WebView web = activity.findViewById(R.id.tvDesc);
        AppTestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static int visible(ContentActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheBoardsResultWithItsLinks() throws Exception {
        ContentActivity activity = open(board(55));
        assertTrue(page(activity).contains("CBSE class 12 results are out"));
        // The action bar title and the page heading come from different fields, as their different
        // texts show.
        assertEquals("CBSE 12th Result", activity.getSupportActionBar().getTitle());
        assertEquals("CBSE Class 12 Result", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Check Result", ((TextView) activity.findViewById(R.id.tvButton1)).getText().toString());
        assertEquals("Official Notice", ((TextView) activity.findViewById(R.id.tvButton2)).getText().toString());
        // For board 55, only the first two link buttons and the PDF button are shown, and the
        // register card is hidden.
        assertEquals(View.VISIBLE, visible(activity, R.id.cvPdfButton));
        assertEquals(View.GONE, visible(activity, R.id.cvButton3));
        assertEquals(View.GONE, visible(activity, R.id.cvButton4));
        assertEquals(View.GONE, visible(activity, R.id.cvRegister));
    }

    @Test
    public void linksAndThePdfOpenOutsideOrInTheInAppBrowser() throws Exception {
        ContentActivity activity = open(board(55));
        page(activity);
        // Button 1 opens outside the app as a plain ACTION_VIEW. Button 2 opens in the in-app tab,
        // which is marked by the session extra.
        activity.findViewById(R.id.cvButton1).performClick();
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://results.example/cbse/12", outside.getDataString());
        assertTrue(!outside.hasExtra("android.support.customtabs.extra.SESSION"));

        activity.findViewById(R.id.cvButton2).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://results.example/cbse/notice", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        activity.findViewById(R.id.cvPdfButton).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The PDF link points at a file on the stub server, so the expected address starts with
        // its base URL.
        assertEquals(AppTestSupport.server().getBaseUrl() + "files/cbse-12-notice.pdf", pdf.getDataString());
    }

    @Test
    public void anUnknownCategoryShowsNoDataFound() throws Exception {
        // 9999 is not a category the stub server knows.
        assertTrue(page(open(board(9999))).contains("No Data Found"));
    }

    @Test
    public void offlineShowsNoInternetWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. The paths count staying the same proves no
        // request was sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = AppTestSupport.server().paths.size();
        assertTrue(page(open(board(55))).contains("No Internet"));
        assertEquals(before, AppTestSupport.server().paths.size());
    }

    @Test
    public void aMissingCategoryFinishesWithoutARequestEvenAfterARegistration() throws Exception {
        // Registration is marked complete first, so the missing-category check is tested in that
        // state too. The sleep and idle give any late request time to arrive before the paths are
        // counted.
        PRPreferences.setRegistrationCompleted(RuntimeEnvironment.getApplication(), true);
        int before = AppTestSupport.server().paths.size();
        ContentActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class));
        assertTrue(activity.isFinishing());
        assertEquals("Target not define.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(before, AppTestSupport.server().paths.size());
    }

    @Test
    public void refreshLoadsTheResultAgain() throws Exception {
        ContentActivity activity = open(board(53));
        page(activity);
        // Only result-page requests are counted, so refresh must add exactly one.
        long loads = AppTestSupport.server().paths.stream().filter("/get-result-by-category-id"::equals).count();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        AppTestSupport.waitFor(() -> AppTestSupport.server().paths.stream().filter("/get-result-by-category-id"::equals).count() == loads + 1);
        assertNotNull(activity.content);
    }

    @Test
    public void startSetsUpPushAndATokenChangeResyncsTheSession() throws Exception {
        assertEquals("00000000-0000-0000-0000-000000000000", OneSignal.getAppId());
        // The source tag and the active session both come from the app start-up run in startApp.
        assertEquals("1.7", PreRegistration.getInstance().getSourceTag());
        assertTrue(ApiClient.getInstance().isSessionActive());

        // A new token written to the stored preferences is picked up without a restart: the
        // session stays active, and the next page request carries "token-2" as its Authorization
        // value.
        ConfigPrefs.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CryptoUtil.KEY_TOKEN, "token-2").commit();
        assertTrue(ApiClient.getInstance().isSessionActive());
        page(open(board(55)));
        assertEquals("token-2", AppTestSupport.server().lastAuthorization);
    }
}
