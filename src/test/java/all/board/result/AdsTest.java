/*
 * Robolectric tests of the ad flow, starting each time from a temporary remote config file that
 * carries banner, interstitial, native and app-open unit ids. Each test also resets static and
 * process-lifecycle state left by earlier tests. The setup launches MainActivity; the tests then
 * open ContentActivity pages, drive back presses and process foreground events, and check which
 * activity gets started. Destroying the started AdActivity stands for dismissing an ad. The main
 * looper is idled wherever posted work has to run before an assertion.
 */
package all.board.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midanix.AdsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import latest.result12th.R;
import util.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The four unit ids the tests expect to see later: banner-1 under banner_id, inter-1 under
     * interstitial_id, and the native and app-open ids in the ads they load.
     */
    private static final String KEYS = "{\"latest_result12th_banner_id\":\"banner-1\",\"latest_result12th_interstitial_id\":\"inter-1\","
            + "\"latest_result12th_naitve_id\":\"native-1\",\"latest_result12th_app_open_id\":\"open-1\"}";
    private MainActivity main;

    @Before
    public void startWithAdIds() throws Exception {
        // The key file is written before the launch, and its path is passed to
        // FirebaseRemoteConfig through the SOURCE_PROPERTY system property.
        File source = File.createTempFile("remote-config", ".json");
        Files.writeString(source.toPath(), KEYS);
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.getPath());
        AppTestSupport.useStubServer(RuntimeEnvironment.getApplication());
        // State is reset before MainActivity launches, so the observers and static flags from
        // earlier tests are gone when the app registers its own.
        newProcess();
        main = AppTestSupport.launchMain(new Intent());
        // Runs the tasks the launch posted to the main looper before each test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a new process starts with, though the tests share one JVM: no native ad loaded, no
     * app-open ad showing and no observers of the process lifecycle.
     */
    private static void newProcess() throws Exception {
        // Clears the NativeLoader singleton and the AppOpenManager isShowingAd flag through their
        // private static fields, since neither is reset between tests in the same JVM.
        setStatic(nativead.NativeLoader.class, "instance", null);
        setStatic(com.midanix.AppOpenManager.class, "isShowingAd", false);
        java.lang.reflect.Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        // Swaps in an empty observer map on the process lifecycle, so foreground events from
        // returnToTheForeground reach only observers registered in this test.
        observers.set(ProcessLifecycleOwner.get().getLifecycle(), new androidx.arch.core.internal.FastSafeIterableMap<>());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is what makes Field.set write the static field; setAccessible allows
        // private fields.
        field.set(null, value);
    }

    @After
    public void clearSource() {
        // Removes the property so that a later test, or another class in the same JVM, does not
        // read this test's temporary file.
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY);
    }

    /** The app goes to the background and comes back, as the process lifecycle reports it. */
    private static void returnToTheForeground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP before ON_START means the process lifecycle really leaves the started state, so
        // ON_START reaches observers again as a fresh return.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    private static ContentActivity page() {
        // The int extra board_category_id 55 marks the page; setup() takes it through create,
        // start and resume.
        return Robolectric.buildActivity(ContentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("board_category_id", 55)).setup().get();
    }

    @Test
    public void adIdsAreSavedAndTheBannerShows() {
        // Checks that the ids from the config file were copied into the ad preferences under the
        // shorter keys.
        assertEquals("banner-1", PrefsUtil.getSharedPreferences(main).getString("banner_id", null));
        assertEquals("inter-1", PrefsUtil.getSharedPreferences(main).getString("interstitial_id", null));
        ContentActivity activity = page();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is expected to be the first child of llAdView, and its own first child to be
        // a TextView showing "Ad".
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.llAdView)).getChildAt(0);
        assertEquals("banner-1", banner.getAdUnitId());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void backShowsTheInterstitialAtTheFrequencyAndADismissalRefreshesTheListOnce() {
        RecyclerView list = main.findViewById(R.id.itemsRecyclerView);
        AtomicInteger refreshes = new AtomicInteger();
        // Counts onChanged calls on MainActivity's list adapter to tell how many full refreshes a
        // dismissal causes.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes.incrementAndGet();
            }
        });
        ContentActivity first = page();
        first.onBackPressed();
        Intent ad = shadowOf(first).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The ad count reads 0 right after the interstitial is started, so the count restarts each
        // time an ad is shown.
        assertEquals(0, AdsManager.getInstance().getAdCount());
        // Setting up and then destroying the AdActivity plays the part of the user dismissing the
        // ad; exactly one list refresh must follow.
        Robolectric.buildActivity(AdActivity.class, ad).setup().destroy();
        assertEquals(1, refreshes.get());

        ContentActivity second = page();
        second.onBackPressed();
        // On the second page the count goes from 0 to 1 and no activity is started, so the back
        // press just finishes the page.
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(1, AdsManager.getInstance().getAdCount());
    }

    @Test
    public void theAppOpenAdShowsOnReturnToTheForegroundButNotForASplashWithData() {
        ContentActivity activity = page();
        // The first return followed by idle lets the app-open ad get ready; only the second return
        // is expected to start AdActivity.
        returnToTheForeground();
        shadowOf(Looper.getMainLooper()).idle();
        returnToTheForeground();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        Robolectric.buildActivity(AdActivity.class, ad).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("board_category_id", "55")).create().get();
        returnToTheForeground();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anAppOpenAdThatFailedToShowDoesNotBlockTheNextOne() {
        page();
        returnToTheForeground();
        shadowOf(Looper.getMainLooper()).idle();
        // A ContentActivity built without the category extra and destroyed at once is the last one
        // created before the next return. That return's show does not start an activity, and the
        // test checks that a later return still does.
        Robolectric.buildActivity(ContentActivity.class).setup().destroy();
        returnToTheForeground();
        ContentActivity activity = page();
        returnToTheForeground();
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNativeCardIsBoundIntoThePage() {
        ContentActivity activity = page();
        // Advances the main looper clock by 150 ms, so delayed tasks due in that window run before
        // the card is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The native card is found by its tag inside rl_native_ads, and its headline and
        // call-to-action views are read as TextViews.
        NativeAdView card = ((ViewGroup) activity.findViewById(R.id.rl_native_ads)).findViewWithTag("unifiedNativeAdView");
        assertEquals("Ad", ((TextView) card.getHeadlineView()).getText().toString());
        assertEquals("Open", ((TextView) card.getCallToActionView()).getText().toString());
    }

    @Test
    public void theConfigsPromoShowsUntilClicked() throws Exception {
        // Blocks until the config has stored a promo image url, because the page reads it when it
        // is created.
        AppTestSupport.waitFor(() -> !app.board.Prefs.getImageUrl().isEmpty());
        ContentActivity activity = page();
        ImageView promo = activity.findViewById(R.id.native_own_ads);
        AppTestSupport.waitFor(() -> promo.getDrawable() != null);
        // The stub server's log of paths shows the image was actually fetched from it.
        assertTrue(AppTestSupport.server().paths.contains("/promo.png"));
        promo.performClick();
        assertEquals("https://results.example/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        // A page opened after the click has no click listener on the promo, so a clicked promo is
        // not offered again.
        assertFalse(((ImageView) page().findViewById(R.id.native_own_ads)).hasOnClickListeners());
    }

    @Test
    public void anAppPromoOpensTheStoreAndAVersionBelowTheMinimumShowsNothing() {
        // Writes package_name and image_url straight into the default shared preferences, so the
        // promo gets an app to open instead of the offer url.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("package_name", "com.example.other")
                .putString("image_url", AppTestSupport.server().getBaseUrl() + "promo.png").commit();
        ContentActivity activity = page();
        ImageView promo = activity.findViewById(R.id.native_own_ads);
        promo.performClick();
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());

        // A minimum_version of 99 makes the next page leave the promo without a click listener.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("minimum_version", 99).commit();
        assertFalse(((ImageView) page().findViewById(R.id.native_own_ads)).hasOnClickListeners());
    }
}
