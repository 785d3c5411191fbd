/*
 * Reports a finished launchReviewFlow task with a fixed message, using the helper and callback of
 * the ReviewRequestListener that registered it. That callback may be null, in which case
 * reportResult only logs.
 */
package app.rating;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 *  Callback that is called once the review flow has finished.
 */
class ReviewSuccessListener implements OnSuccessListener<Void> {

    final ReviewRequestListener listener;

    ReviewSuccessListener(ReviewRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Void unused) {
        listener.helper.reportResult(
                listener.callback,
                "In-app review launchReviewFlow onSuccess finished");
    }
}
