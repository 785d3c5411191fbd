/*
 * Activity that shows an indeterminate progress bar centred in its container and keeps it on
 * screen for at least 750 ms. showProgress records when the bar appeared. hideProgress and
 * finishWithResult go through postWithMinDelay, which delays their work until that minimum has
 * passed. One Handler carries these delayed tasks, so showing again while visible cancels any that
 * are still waiting.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import res.LayoutRes;
import res.ViewIds;

/**
 * Activity that shows a centered progress bar and keeps it visible for a minimum time.
 */
public class ProgressActivity extends BaseActivity {
    private MaterialProgressBar progressBar;
    private Handler handler = new Handler();
    /**
     * Time the bar became visible, or 0 when hidden. A 0 makes the elapsed time huge, so hiding or
     * finishing runs without delay.
     */
    private long lastShownTime = 0;

    // Runs the task once the progress bar has been shown for at least 750 ms.
    private void postWithMinDelay(final Runnable runnable) {
        long minDelay = 750;
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastShownTime;
        // If the bar was shown 300 ms ago, the delay is 750 - 300 = 450 ms. After 900 ms the
        // difference is negative and the delay is 0.
        long delay = Math.max(minDelay - elapsedTime, 0);

        handler.postDelayed(runnable, delay);
    }


    @Override
    public void showProgress(int messageId) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            // Already visible: removes every pending task on the handler, including a queued hide
            // or finish. The bar stays up and lastShownTime keeps its earlier value.
            handler.removeCallbacksAndMessages(null);
        } else {
            lastShownTime = System.currentTimeMillis();
            progressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        // The result is set at once, but finish runs only after the minimum display time, so a
        // pending finish can still be cancelled by showProgress.
        setResult(resultCode, data);

        postWithMinDelay(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityLayout);


        // The bar exists only after onCreate, so showProgress and hideProgress must not run
        // earlier. It is themed with the provider's theme and starts hidden.
        progressBar = new MaterialProgressBar(new ContextThemeWrapper(ProgressActivity.this,
                getThemeProvider().themeId));
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);

        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The layout set above must contain a FrameLayout with ViewIds.container, or addView
        // fails.
        FrameLayout layout = findViewById(ViewIds.container);
        layout.addView(progressBar, params);
    }

    @Override
    public void hideProgress() {
        postWithMinDelay(new Runnable() {
            @Override
            public void run() {
                // Resets the timestamp so the next hide or finish without a new show is not
                // delayed.
                lastShownTime = 0;
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
