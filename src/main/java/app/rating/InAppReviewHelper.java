package app.rating;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.analytics.ReviewAnalytics;

/**
 * Runs the Play in-app review flow as a request step followed by a launch step in
 * ReviewRequestListener; every reported outcome goes through reportResult.
 */
public class InAppReviewHelper {

    final Activity activity;
    final ReviewManager reviewManager;
    final ReviewAnalytics tracker;


    public InAppReviewHelper(Activity activity) {
        this.activity = activity;
        reviewManager = ReviewManagerFactory.create(activity);
        tracker = ReviewAnalytics.getInstance(activity);
    }

    /**
     * In-app review result debug output.
     *
     * @param callback custom callback that is listening for review results
     * @param message  result message that contains success or error message
     */
    final void reportResult(ReviewCallback callback, String message) {

        // Empty messages are dropped before logging or dispatch.
        if (TextUtils.isEmpty(message)) return;

        // log debug
        ConfigParser.logDebug(message);

        // dispatch result
        if (callback != null) {
            callback.onResult(message);
        }

    }

    /**
     * Start In-App review sheet flow
     */
    public void requestReview() {
        // With a null callback, results reach only logDebug.
        requestReviewWithCallback(null);
    }

    /**
     * Start In-App review sheet flow
     *
     * @param callback - Callback after a process is done with an optional message
     */
    public void requestReviewWithCallback(ReviewCallback callback) {

        // If reviewManager is null, nothing runs and the callback is never called.
        if (reviewManager != null) {

            // In-app review request
            reviewManager.requestReviewFlow()
                    // start request callback
                    .addOnCompleteListener(new ReviewRequestListener(this, callback))
                    // request failure callback
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            reportResult(callback, "In-App requestReviewFlow onFailure, reason=" + e.getMessage());
                        }
                    });
        }

    }

    /**
     * In-App Review Callback
     * OnReviewResult
     */
    interface ReviewCallback {
        void onResult(String message);
    }

}
