// Stand-in for Play In-App Review: without the Play Store a request and a launch complete at once,
// as the flow does when Play decides not to show the review sheet.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return reviewInfo == null ? Tasks.forException(new IllegalArgumentException("No ReviewInfo"))
                        : Tasks.forResult(null);
            }
        };
    }
}
