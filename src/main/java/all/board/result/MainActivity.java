/*
 * Shows a searchable, title-sorted list of education boards for one class level, built from an
 * embedded JSON array, on a screen with a navigation drawer, toolbar search and share actions, and
 * ads. onCreate sets up ads, the drawer, notification extras and the banner. setupRecycler then
 * creates both bean lists and the adapter before refreshList runs, because refreshList notifies
 * that adapter. loadBoards rebuilds allBeans from the JSON and refills displayedBeans in place,
 * filtered by the query. Search submission and the first ad dismissal both lead to the adapter
 * being notified.
 */
package all.board.result;

import adapters.BoardAdapter;

import all.board.result.model.MainBean;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import app.board.LinkOpener;
import app.board.Prefs;
import app.board.PromoBanner;

import com.midanix.AdsManager;
import com.google.android.material.navigation.NavigationView;

import app.config.Logger;

import data.BoardIcons;

import util.AdListener2;

import nativead.NativeLoader;

import java.util.ArrayList;
import java.util.Collections;

import latest.result12th.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, AdListener2 {

    /**
     * Selects which child entry of each board is kept and how the combined ICSE/ISC title is
     * shortened; with the value 2 each board contributes its "12 Class" entry.
     */
    int classLevel = 2;    // 1: 10th class, otherwise 12th class
    /**
     * Set on the first handled ad dismissal, so onAdDismissed refreshes and unregisters at most
     * once.
     */
    private boolean notified = false;
    private BoardAdapter adapter;
    /**
     * Every board matching classLevel, sorted by title; rebuilt on each loadBoards call.
     */
    private ArrayList<MainBean> allBeans;
    /**
     * The query-matching subset of allBeans; loadBoards clears and refills this same instance,
     * which is the one handed to the adapter, so it must not be reassigned.
     */
    private ArrayList<MainBean> displayedBeans;
    private Activity activity;
    private final String tag = MainActivity.class.getSimpleName();
    private int retryCount = 0, loadCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        //setup
        MyApplication.getInstance().initAdManager();
        // initAdManager builds the application's ad manager only on its first call; here, unless a
        // native loader is active, this screen registers as that manager's ad listener.
        loadAds();
        //navigation drawer
        setupDrawer();
        // The launch intent's extras come from SplashActivity, which copies its own extras into
        // it; when there were none, null is passed on.
        handleIntentExtras();
        //Show banner ad
        PromoBanner.showBannerAd(findViewById(R.id.llAdView), this);
        //list of items
        setupRecycler();
        //refresh data
        refreshList("");
    }

    private void handleIntentExtras() {
        PromoBanner.handleNotificationExtras(getIntent().getExtras(), this);
    }

    @Override
    protected void onPrepare() {
    }

    /**
     * Keeps, for each board, the child whose title equals "12 Class" (or "10 Class" when
     * classLevel is 1), ignoring case; every board in the array has both, so allBeans ends with 33
     * beans. Any exception, such as a JSON error or an icon index past BoardIcons.ICONS, is
     * printed and swallowed, leaving the lists as far as they were filled.
     */
    private void loadBoards(String query) {
        try {
            // Each element has an integer id, a title ending in "Board" and a children array of
            // class entries with their own ids; the child id, not the board id, goes into the
            // bean.
            JSONArray jsonArray = new JSONArray("[{\"id\":5,\"title\":\"Punjab Board\",\"children\":[{\"id\":44,\"title\":\"10 Class\"},{\"id\":45,\"title\":\"12 Class\"},{\"id\":726,\"title\":\"8 Class\"},{\"id\":727,\"title\":\"5 Class\"}]},{\"id\":6,\"title\":\"Goa Board\",\"children\":[{\"id\":7,\"title\":\"10 Class\"},{\"id\":8,\"title\":\"12 Class\"}]},{\"id\":13,\"title\":\"Andhra Pradesh Board\",\"children\":[{\"id\":46,\"title\":\"10 Class\"},{\"id\":47,\"title\":\"12 Class\"},{\"id\":716,\"title\":\"11 Class\"}]},{\"id\":14,\"title\":\"Arunachal Pradesh Board\",\"children\":[{\"id\":48,\"title\":\"10 Class\"},{\"id\":49,\"title\":\"12 Class\"}]},{\"id\":15,\"title\":\"Assam Board\",\"children\":[{\"id\":50,\"title\":\"10 Class\"},{\"id\":51,\"title\":\"12 Class\"}]},{\"id\":16,\"title\":\"Bihar Board\",\"children\":[{\"id\":52,\"title\":\"10 Class\"},{\"id\":53,\"title\":\"12 Class\"}]},{\"id\":17,\"title\":\"CBSE Board\",\"children\":[{\"id\":54,\"title\":\"10 Class\"},{\"id\":55,\"title\":\"12 Class\"}]},{\"id\":18,\"title\":\"Chhattisgarh Board\",\"children\":[{\"id\":56,\"title\":\"10 Class\"},{\"id\":57,\"title\":\"12 Class\"}]},{\"id\":19,\"title\":\"Gujarat Board\",\"children\":[{\"id\":58,\"title\":\"10 Class\"},{\"id\":59,\"title\":\"12 Class\"}]},{\"id\":20,\"title\":\"Haryana Board\",\"children\":[{\"id\":60,\"title\":\"10 Class\"},{\"id\":61,\"title\":\"12 Class\"},{\"id\":729,\"title\":\"9 Class\"}]},{\"id\":21,\"title\":\"Himachal Pradesh Board\",\"children\":[{\"id\":62,\"title\":\"10 Class\"},{\"id\":63,\"title\":\"12 Class\"},{\"id\":717,\"title\":\"11 Class\"},{\"id\":718,\"title\":\"8 Class\"},{\"id\":719,\"title\":\"5 Class\"}]},{\"id\":22,\"title\":\"ICSE - ISC Board\",\"children\":[{\"id\":64,\"title\":\"10 Class\"},{\"id\":65,\"title\":\"12 Class\"}]},{\"id\":23,\"title\":\"Jammu & Kashmir Board\",\"children\":[{\"id\":66,\"title\":\"10 Class\"},{\"id\":67,\"title\":\"12 Class\"}]},{\"id\":24,\"title\":\"Jharkhand Board\",\"children\":[{\"id\":68,\"title\":\"10 Class\"},{\"id\":69,\"title\":\"12 Class\"},{\"id\":728,\"title\":\"11 Class\"},{\"id\":745,\"title\":\"9 Class\"},{\"id\":746,\"title\":\"8 Class\"}]},{\"id\":25,\"title\":\"Karnataka Board\",\"children\":[{\"id\":70,\"title\":\"10 Class\"},{\"id\":71,\"title\":\"12 Class\"},{\"id\":720,\"title\":\"11 Class\"}]},{\"id\":26,\"title\":\"Kerala Board\",\"children\":[{\"id\":72,\"title\":\"10 Class\"},{\"id\":73,\"title\":\"12 Class\"}]},{\"id\":27,\"title\":\"Maharashtra Board\",\"children\":[{\"id\":74,\"title\":\"10 Class\"},{\"id\":75,\"title\":\"12 Class\"}]},{\"id\":28,\"title\":\"Manipur Board\",\"children\":[{\"id\":76,\"title\":\"10 Class\"},{\"id\":77,\"title\":\"12 Class\"}]},{\"id\":29,\"title\":\"Meghalaya Board\",\"children\":[{\"id\":78,\"title\":\"10 Class\"},{\"id\":79,\"title\":\"12 Class\"},{\"id\":721,\"title\":\"11 Class\"}]},{\"id\":30,\"title\":\"Mizoram Board\",\"children\":[{\"id\":80,\"title\":\"10 Class\"},{\"id\":81,\"title\":\"12 Class\"}]},{\"id\":31,\"title\":\"Madhya Pradesh Board\",\"children\":[{\"id\":82,\"title\":\"10 Class\"},{\"id\":83,\"title\":\"12 Class\"}]},{\"id\":32,\"title\":\"Nagaland Board\",\"children\":[{\"id\":106,\"title\":\"10 Class\"},{\"id\":107,\"title\":\"12 Class\"},{\"id\":722,\"title\":\"11 Class\"}]},{\"id\":33,\"title\":\"NIOS Board\",\"children\":[{\"id\":84,\"title\":\"10 Class\"},{\"id\":85,\"title\":\"12 Class\"}]},{\"id\":34,\"title\":\"Odisha Board\",\"children\":[{\"id\":86,\"title\":\"10 Class\"},{\"id\":87,\"title\":\"12 Class\"}]},{\"id\":35,\"title\":\"Rajasthan Board\",\"children\":[{\"id\":88,\"title\":\"10 Class\"},{\"id\":89,\"title\":\"12 Class\"},{\"id\":429,\"title\":\"8 Class\"},{\"id\":723,\"title\":\"5 Class\"}]},{\"id\":36,\"title\":\"RSOS Board\",\"children\":[{\"id\":90,\"title\":\"10 Class\"},{\"id\":91,\"title\":\"12 Class\"}]},{\"id\":37,\"title\":\"Sikkim Board\",\"children\":[{\"id\":92,\"title\":\"10 Class\"},{\"id\":93,\"title\":\"12 Class\"}]},{\"id\":38,\"title\":\"Tamilnadu Board\",\"children\":[{\"id\":94,\"title\":\"10 Class\"},{\"id\":95,\"title\":\"12 Class\"},{\"id\":724,\"title\":\"11 Class\"}]},{\"id\":39,\"title\":\"Telangana Board\",\"children\":[{\"id\":96,\"title\":\"10 Class\"},{\"id\":97,\"title\":\"12 Class\"},{\"id\":725,\"title\":\"11 Class\"}]},{\"id\":40,\"title\":\"Tripura Board\",\"children\":[{\"id\":98,\"title\":\"10 Class\"},{\"id\":99,\"title\":\"12 Class\"}]},{\"id\":41,\"title\":\"Uttar Pradesh Board\",\"children\":[{\"id\":100,\"title\":\"10 Class\"},{\"id\":101,\"title\":\"12 Class\"}]},{\"id\":42,\"title\":\"Uttarakhand Board\",\"children\":[{\"id\":102,\"title\":\"10 Class\"},{\"id\":103,\"title\":\"12 Class\"}]},{\"id\":43,\"title\":\"West Bengal Board\",\"children\":[{\"id\":104,\"title\":\"10 Class\"},{\"id\":105,\"title\":\"12 Class\"}]}]");

            // Clearing first keeps repeated calls, one per search submit, from duplicating boards.
            if (allBeans != null)
                allBeans.clear();

            // list update
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Example: "Jammu & Kashmir Board" becomes "Jammu & Kashmir".
                String boardName = object.getString("title").replace("Board", "").trim();
                JSONArray children = object.getJSONArray("children");

                // Example with classLevel 2: "ICSE - ISC" loses "ICSE -" and trims to "ISC"; with
                // classLevel 1 it loses "- ISC" and trims to "ICSE".
                if (boardName.contains("ICSE - ISC"))
                    boardName = (classLevel == 1
                            ? boardName.replace("- ISC", "")
                            : boardName.replace("ICSE -", ""))
                            .trim();

                for (int j = 0; j < children.length(); j++) {
                    JSONObject obj = children.getJSONObject(j);
                    String classVal = (classLevel == 1 ? "10 " : "12 ") + "Class";
                    if (obj.getString("title").equalsIgnoreCase(classVal)) {
                        // The board's index i in the JSON array is stored as the bean position and
                        // picks its icon, so BoardIcons.ICONS needs at least 33 entries, with
                        // entry i belonging to the i-th board.
                        allBeans.add(new MainBean(i, obj.getInt("id"), BoardIcons.ICONS[i], boardName));
                    }
                }
            }

            // Example: "Andhra Pradesh" sorts ahead of "Punjab", although Punjab is first in the
            // JSON.
            if (allBeans != null && allBeans.size() > 0)
                Collections.sort(allBeans, MainActivity::compareByTitle);

            // Images
            for (int i = 0; i < allBeans.size(); i++) {
                // Icons come from the stored position rather than the list index, so Punjab, moved
                // later by the sort, still gets ICONS[0].
                allBeans.get(i).setImgRes(BoardIcons.ICONS[allBeans.get(i).getPosition()]);
            }


            if (displayedBeans != null)
                displayedBeans.clear();

            // Example: query "KER" is lowercased to "ker" and keeps only "Kerala"; an empty or
            // null query shows every board.
            if (!TextUtils.isEmpty(query)) {
                for (MainBean bean: allBeans) {
                    if (bean.getTitle().toLowerCase().contains(query.toLowerCase()))
                        displayedBeans.add(bean);
                }
            } else {
                displayedBeans.addAll(allBeans);
            }
            Logger.logKeyValue("initBoardList", "finish");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the adapter to exist, so it may only run after setupRecycler.
     */
    private void refreshList(String query) {
        loadBoards(query);
        adapter.notifyDataSetChanged();
    }

    private void setupDrawer() {
        DrawerLayout drawer = findViewById(R.id.dl_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle links the toolbar's drawer button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item clicks go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getHeaderView(0);
    }

    private void setupRecycler() {
        // Both lists must exist before loadBoards, since it adds to allBeans without creating it;
        // the capacities only presize.
        displayedBeans = new ArrayList<>(32);
        allBeans = new ArrayList<>(BoardIcons.ICONS.length);
        loadBoards("");
        RecyclerView rvList = findViewById(R.id.itemsRecyclerView);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter receives displayedBeans itself, which loadBoards later clears and refills in
        // place.
        adapter = new BoardAdapter(this, displayedBeans);
        rvList.setAdapter(adapter);
    }

    /**
     * Case-insensitive order; titles differing only in case compare as equal.
     */
    private static int compareByTitle(MainBean obj1, MainBean obj2) {
        return obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
    }

    private void loadAds() {
        // When a native loader is active, no listener is registered, so onAdDismissed is not
        // triggered through AdsManager.
        if (NativeLoader.getInstance() != null && NativeLoader.getInstance().isActive()) {
            findViewById(R.id.rl_native_ads);
        } else if (null != AdsManager.getInstance()) {
            // Registered under this activity's local class name; onAdDismissed removes it with the
            // same key.
            AdsManager.getInstance().addListener(getLocalClassName(), this);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.dl_main);
        // Back first closes an open drawer; only with the drawer closed does the activity handle
        // back.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The list is refiltered only on submit; text changes return false without refreshing.
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Each submit re-parses the embedded array and reapplies the filter with the
                // submitted text.
                refreshList(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            LinkOpener.shareApp(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdDismissed() {
        // Ignores dismissals that arrive after the screen is gone.
        if (null == activity) return;

        // check is app living
        if (activity.isDestroyed())
            return;

        // Ensures the refresh and unregistration happen once even if further dismissals are
        // reported.
        if (!notified) {
            notified = true;
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            if (null != AdsManager.getInstance())
                AdsManager.getInstance().removeListener(getLocalClassName());
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.nav_share: {
                LinkOpener.shareApp(this);
                break;
            }
            case R.id.nav_more_apps: {
                LinkOpener.openMoreApps(this, "Example Developer");
                break;
            }
            case R.id.nav_privacy_policy: {
                // The URL is the board host from Prefs, then "privacy-policy", then the suffix
                // PromoBanner returns for this context.
                LinkOpener.openUrl(this, Prefs.getBoardHost() + "privacy-policy" + PromoBanner.getUrlSuffix(this));
                break;
            }
        }
        // Every item, including unmatched ids, closes the drawer and is reported as handled.
        DrawerLayout drawer = findViewById(R.id.dl_main);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
