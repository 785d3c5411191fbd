/*
 * Keeps one shared tracker that logs in-app review dialog launches as events through the base
 * class.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

public class ReviewAnalytics extends AnalyticsTracker {

    private static volatile ReviewAnalytics instance;

    private ReviewAnalytics(Context ctx) {
        super(ctx);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static ReviewAnalytics getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ReviewAnalytics.class) {
                if (instance == null) {
                    instance = new ReviewAnalytics(ctx);
                }
            }
        }
        return instance;
    }

    public void logReviewLaunch(String status) {
        Bundle bundle = new Bundle();
        // A null status still logs the event, with an empty bundle.
        if (status != null) {
            bundle.putString("is_review_dialog_launch", status);
        }
        logEvent("in_app_review_api", bundle);
    }
}
