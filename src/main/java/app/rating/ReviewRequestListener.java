package app.rating;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * In-app review request callback, that is called when an operation is completed.
 */
class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {

    final InAppReviewHelper helper;
    final InAppReviewHelper.ReviewCallback callback;

    ReviewRequestListener(InAppReviewHelper helper, InAppReviewHelper.ReviewCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    /**
     * On success it launches the review with the returned ReviewInfo and logs the launch; the
     * launch result arrives later through the two listeners.
     */
    @Override
    public void onComplete(Task<ReviewInfo> task) {

        // task was successful and we can start InAppReview API flow
        if (task.isSuccessful()) {

            ReviewInfo reviewInfo = task.getResult();

            helper.reviewManager.launchReviewFlow(helper.activity, reviewInfo)
                    .addOnSuccessListener(new ReviewSuccessListener(this))
                    .addOnFailureListener(new ReviewFailureListener(this));

            // log the review launch
            if (helper.tracker != null) {
                helper.tracker.logReviewLaunch("true");
            }

        }
        // something went wrong with the review request
        else if (task.getException() != null) {
            helper.reportResult(callback, "In-app review requestReviewFlow task.isSuccessful() request failed, reason=" + task.getException().toString());
        }

    }
}
