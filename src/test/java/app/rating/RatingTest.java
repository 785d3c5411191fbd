/*
 * Covers the rating and app-update config load, the in-app review helper, the rating preference
 * store and DateUtils hour arithmetic. fetch writes a JSON file that holds the feature value as a
 * string under one key, and points FirebaseRemoteConfig's SOURCE_PROPERTY at that file. It then
 * runs RatingConfigLoader on a fresh activity and idles the main looper, so the callback has
 * filled message, bundles or errors before any assertion. clearSource drops the property after
 * each test.
 */
package app.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import callback.RatingCallback;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private static final String UI = "{\"title\":\"T\",\"body\":\"B\",\"positive_button\":\"Yes\",\"negative_button\":\"No\"}";
    private static final String RATING = "\"rating\":{\"ui\":" + UI + ",\"logic\":{\"sessionFirstInstallTime\":48,"
            + "\"sessionRepeatTime\":72,\"sessionDifferenceTime\":24,\"ratingShowOnlyOnce\":true,\"rating_api\":true,"
            + "\"negativeButtonPressedAndNotShowRating\":false}}";
    private static final String UPDATE = "\"app_update\":{\"ui\":" + UI + ",\"logic\":{\"minimum_version\":12,"
            + "\"latest_version_code\":17,\"notification_type\":\"soft\"}}";

    /**
     * Calls to fetch within one test add to these lists rather than replacing them.
     */
    private final List<String> errors = new ArrayList<>();
    private final List<ConfigBundle> bundles = new ArrayList<>();
    private String message;

    @After
    public void clearSource() {
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY);
    }

    private void fetch(String value) throws Exception {
        File source = File.createTempFile("remote-config", ".json");
        // A null value writes an empty object, so the key is absent. Otherwise the nested JSON is
        // stored as a string under the key, not as an object.
        Files.writeString(source.toPath(), value == null ? "{}"
                : new org.json.JSONObject().put("latest_result12th_appsfeature", value).toString());
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.getPath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RatingConfigLoader.create(activity).configure().fetchConfig(new RatingCallback() {
            @Override
            public void onConfigLoaded(String msg, ConfigBundle bundle) {
                message = msg;
                bundles.add(bundle);
            }

            @Override
            public void onError(String error) {
                errors.add(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theConfigValueIsParsedIntoTheBundle() throws Exception {
        // With both blocks present, the callback reports success with one bundle holding the
        // numbers and UI strings parsed from them.
        fetch("{" + RATING + "," + UPDATE + "}");
        assertEquals("success", message);
        RatingLogic rating = bundles.get(0).getRatingConfig();
        assertEquals(48, rating.getSessionFirstInstallTime());
        assertEquals(72, rating.getSessionRepeatTime());
        assertEquals(24, rating.getSessionDifferenceTime());
        assertTrue(rating.isRatingShowOnlyOnce() && rating.isRatingApi() && !rating.isNegativeButtonPressed());
        assertEquals("No", rating.getUi().getNegativeButton());
        AppUpdateConfig update = bundles.get(0).getAppUpdateConfig();
        assertEquals(12, update.getMinimumVersion());
        assertEquals(17, update.getLatestVersionCode());
        assertEquals("soft", update.getNotificationType());
        assertEquals("T", update.getUi().getTitle());
    }

    @Test
    public void anEmptyValueOrAMissingBlockIsAnError() throws Exception {
        fetch(null);
        assertEquals("Firebase config is not setup yet!", errors.get(0));
        // Given only the rating block, the missing app_update block becomes the second error, and
        // no bundle is ever delivered.
        fetch("{" + RATING + "}");
        assertEquals(2, errors.size());
        assertTrue(errors.get(1).contains("app_update"));
        assertTrue(bundles.isEmpty());
    }

    @Test
    public void theReviewLaunchIsReportedAndLogged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        new InAppReviewHelper(activity).requestReviewWithCallback(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("In-app review launchReviewFlow onSuccess finished"), results);
        // Reads the most recent in_app_review_api event logged, which must mark the dialog as
        // launched.
        List<Bundle> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents("in_app_review_api");
        assertEquals("true", events.get(events.size() - 1).getString("is_review_dialog_launch"));
    }

    @Test
    public void thePreferenceStoreKeepsTheInitDateAndUpdatesTheLastDate() {
        Context context = RuntimeEnvironment.getApplication();
        // A stored last date survives reading, and a missing init date is set to the current hour.
        // A fresh store over the same file later sees the updated last date and the unchanged init
        // date, so both values persist beyond the instance.
        context.getSharedPreferences("rating.prefs", Context.MODE_PRIVATE).edit().putString("last_date", "2020010100").commit();
        PreferenceStore store = new PreferenceStore(context, "rating.prefs");
        String init = store.getInitDate();
        assertEquals(DateUtils.getCurrentHour(), init);
        assertEquals("2020010100", store.getLastDate());
        store.updateLastDate();
        assertEquals(DateUtils.getCurrentHour(), new PreferenceStore(context, "rating.prefs").getLastDate());
        assertEquals(init, new PreferenceStore(context, "rating.prefs").getInitDate());
    }

    @Test
    public void hoursBetweenCountsWholeHoursAndGivesZeroForBadInput() {
        // Arguments are ten-digit year-month-day-hour stamps. The first is twelve hours after the
        // second, giving 12. Next, 12:00 on the 28th of February is 36 hours before midnight
        // starting March 1 in a leap year, giving -36. Unparseable input gives 0.
        assertEquals(12, DateUtils.hoursBetween("2024030112", "2024030100"));
        assertEquals(-36, DateUtils.hoursBetween("2024022812", "2024030100"));
        assertEquals(0, DateUtils.hoursBetween("not a time", "2024030100"));
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // The nu-arab extension makes default number formatting use Arabic-Indic digits. The
            // span is positive only if getCurrentHour's stamp still parses under that locale,
            // rather than falling back to 0.
            java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar-EG-u-nu-arab"));
            assertTrue(DateUtils.hoursBetween(DateUtils.getCurrentHour(), "2020010100") > 0);
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
