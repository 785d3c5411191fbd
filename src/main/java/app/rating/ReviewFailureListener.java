/*
 * Reports a failed launchReviewFlow task by passing the exception message to reportResult, using
 * the helper and callback of the ReviewRequestListener that registered it.
 */
package app.rating;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Callback with an optional Exception if failed.
 */
class ReviewFailureListener implements OnFailureListener {

    final ReviewRequestListener listener;

    ReviewFailureListener(ReviewRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(Exception e) {
        listener.helper.reportResult(
                listener.callback,
                "In-app review launchReviewFlow onFailure, reason=" + e.getMessage());
    }
}
