/*
 * Drives the app from SplashActivity to MainActivity under Robolectric and checks the board list
 * it shows: how many boards there are, their case-insensitive order, the icon each row keeps, the
 * search filter, the share and drawer intents, and the page a tapped row opens. Each test builds
 * fresh activities through launch, and the titles helper lays the RecyclerView out so that its
 * rows exist as child views before any test reads them.
 */
package all.board.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;

import latest.result12th.R;

import remoteconfig.ApiClient;
import remoteconfig.ConfigPrefs;

@RunWith(RobolectricTestRunner.class)
public class BoardListTest {

    /**
     * Returns the MainActivity that the splash screen opens. signApp runs first so the package has
     * a signing certificate when the splash starts.
     */
    private MainActivity launch() {
        // The app's own config server address, not the stub server's.
        ConfigPrefs.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove(ApiClient.KEY_BASE_URL).commit();
        AppTestSupport.signApp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent the splash started is reused unchanged to build MainActivity, so any extras
        // the splash put on it reach the main screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /**
     * Reads the board title of every row the RecyclerView has laid out. A layout 1080 wide and
     * 100000 tall is high enough to hold all 33 rows at once; a shorter layout would return only
     * the rows that fit.
     */
    private static List<String> titles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvBoardTitle)).getText().toString());
        }
        return titles;
    }

    @Test
    public void splashOpensTheSortedBoardListWithIcons() {
        MainActivity activity = launch();
        List<String> titles = titles(activity);
        // 33 is the full number of boards, with no filter applied.
        assertEquals(33, titles.size());
        List<String> sorted = new ArrayList<>(titles);
        // The list passes only if sorting a copy with compareToIgnoreCase leaves it unchanged.
        // This proves the adapter already holds the boards in case-insensitive order.
        sorted.sort(String::compareToIgnoreCase);
        assertEquals(sorted, titles);
        assertEquals("Andhra Pradesh", titles.get(0));
        assertTrue(titles.contains("ISC"));
        // Each board keeps its own icon after the sort: Punjab is the table's first board.
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        // A title's index in titles equals its child index, because titles reads the children in
        // the same order.
        ImageView punjab = list.getChildAt(titles.indexOf("Punjab")).findViewById(R.id.ivBoardIcon);
        ShadowDrawable icon = shadowOf(punjab.getDrawable());
        // getCreatedFromResId names the drawable resource behind the icon. The test fails if the
        // sort moved titles without moving their icons.
        assertEquals(R.drawable.ic_board_punjab, icon.getCreatedFromResId());
    }

    @Test
    public void submittedSearchKeepsMatchingBoards() {
        MainActivity activity = launch();
        shadowOf(activity.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Passing true submits the query rather than only typing it. Matching is case-insensitive
        // on part of the title, so "pradesh" keeps "Andhra Pradesh".
        search.setQuery("pradesh", true);
        List<String> titles = titles(activity);
        // The five matches come back in the same sorted order, so filtering keeps the sort.
        assertEquals(List.of("Andhra Pradesh", "Arunachal Pradesh", "Himachal Pradesh", "Madhya Pradesh", "Uttar Pradesh"), titles);
    }

    @Test
    public void shareAndDrawerItemsStartTheirIntents() {
        MainActivity activity = launch();
        // A RoboMenuItem carries only the id, so this checks that the handler branches on
        // R.id.action_share.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=latest.result12th"));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        MenuItem privacy = nav.getMenu().findItem(R.id.nav_privacy_policy);
        // Each getNextStartedActivity call removes the intent it returns, so each check sees only
        // the intent from the call just before it.
        activity.onNavigationItemSelected(privacy);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://results.example:8082/privacy-policy", open.getDataString());

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_more_apps));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("developer?id=Example"));
    }

    @Test
    public void tappingABoardOpensItsResultPage() {
        MainActivity activity = launch();
        List<String> titles = titles(activity);
        RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
        list.getChildAt(titles.indexOf("CBSE")).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(55, intent.getIntExtra("board_category_id", 0));
    }
}
