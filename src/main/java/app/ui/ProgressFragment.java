package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import res.ViewIds;

/**
 * Fragment that shows a centered progress bar and keeps it visible for a minimum time.
 */
public class ProgressFragment extends HostFragment {
    /**
     * Built in onViewCreated, so the show and hide methods need that to have run first.
     */
    private MaterialProgressBar progressBar;
    private Handler handler = new Handler();
    private long lastShownTime = 0;

    protected FrameLayout progressContainer;

    @Override
    public void showProgress(int messageId) {
        // Re-showing a visible bar cancels all pending handler work, including a queued hide.
        if (progressBar.getVisibility() == View.VISIBLE) {
            handler.removeCallbacksAndMessages(null);
        } else {
            lastShownTime = System.currentTimeMillis();
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        progressBar = new MaterialProgressBar(new ContextThemeWrapper(getContext(),
                getThemeProvider().themeId));
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The view passed to onViewCreated must contain a FrameLayout with ViewIds.container.
        progressContainer = v.findViewById(ViewIds.container);
        progressContainer.addView(progressBar, params);
    }


    // Runs the task once the progress bar has been shown for at least 750 ms.
    protected void postWithMinDelay(final Runnable runnable) {
        // For example, a hide 300 ms after show waits 450 ms, and one at 1000 ms runs at once.
        long minDelay = 750;
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastShownTime;
        long delay = Math.max(minDelay - elapsedTime, 0);

        handler.postDelayed(runnable, delay);
    }

    @Override
    public void hideProgress() {
        postWithMinDelay(new Runnable() {
            @Override
            public void run() {
                lastShownTime = 0;
                progressBar.setVisibility(View.GONE);
                // The container is hidden along with the bar.
                progressContainer.setVisibility(View.GONE);

            }
        });
    }

}
