/*
 * Keeps a persistent open counter in the "app_open" preferences. load adds one, and isDue reports
 * whether the count is a positive multiple of openInterval or debug mode is on. The listener and
 * the rating callbacks are only stored here.
 */
package appopen;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import callback.AppOpenListener;
import callback.RatingCallback;

/**
 * Counts the app's opens; every openInterval-th open is one where the app-open listener and the
 * rating callbacks get their turn.
 */
public class AppOpenManager {

    /**
     * The first getInstance call fixes the instance, and later calls ignore their activity and
     * interval.
     */
    private static AppOpenManager instance;
    private final SharedPreferences prefs;
    private final int openInterval;
    private boolean debugMode;
    private AppOpenListener appOpenListener;
    /**
     * Keeps callbacks in insertion order, and adding under an existing key replaces that callback.
     */
    private final Map<Integer, RatingCallback> ratingCallbacks = new LinkedHashMap<>();

    private AppOpenManager(Activity activity, int openInterval) {
        // Holds the application context, so the long-lived instance keeps no activity alive.
        this.prefs = activity.getApplicationContext().getSharedPreferences("app_open", Activity.MODE_PRIVATE);
        this.openInterval = openInterval;
    }

    public static AppOpenManager getInstance(Activity activity, int openInterval) {
        if (instance == null) {
            instance = new AppOpenManager(activity, openInterval);
        }
        return instance;
    }

    /**
     * In debug mode every open counts as due.
     */
    public AppOpenManager setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public void setAppOpenListener(AppOpenListener appOpenListener) {
        this.appOpenListener = appOpenListener;
    }

    public void addRatingCallback(int key, RatingCallback callback) {
        ratingCallbacks.put(key, callback);
    }

    /**
     * Records one open.
     */
    public void load() {
        // apply updates memory at once and saves to disk later, so getOpenCount sees the new count
        // immediately.
        prefs.edit().putInt("open_count", getOpenCount() + 1).apply();
    }

    public int getOpenCount() {
        return prefs.getInt("open_count", 0);
    }

    public boolean isDue() {
        // With an interval of 3, counts 3 and 6 are due while 0 and 4 are not. An interval of 0
        // throws ArithmeticException once the count is positive.
        return debugMode || (getOpenCount() > 0 && getOpenCount() % openInterval == 0);
    }
}
