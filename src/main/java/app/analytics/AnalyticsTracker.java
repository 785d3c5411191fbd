/*
 * Sends named events with a parameter bundle to Firebase Analytics and drops any event whose
 * bundle is null; subclasses build it through the package-private constructor.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    private final FirebaseAnalytics firebaseAnalytics;

    AnalyticsTracker(Context ctx) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
    }

    public void logEvent(String eventName, Bundle params) {
        if (firebaseAnalytics != null && params != null) {
            firebaseAnalytics.logEvent(eventName, params);
        }
    }
}
