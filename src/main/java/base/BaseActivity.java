package base;

import android.os.Bundle;

import com.midanix.AdCountingActivity;

/**
 * Base of the app's screens: counts each screen for the interstitial frequency and lets a screen
 * prepare itself once it is created.
 */
public abstract class BaseActivity extends AdCountingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepare();
    }

    protected void onPrepare() {
    }
}
