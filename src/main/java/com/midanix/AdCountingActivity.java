/*
 * Counts screen openings on the shared AdsManager and lets the parent back-press logic run only
 * once the count reaches the frequency limit; after that the count is reset.
 */
package com.midanix;

import android.os.Bundle;

public class AdCountingActivity extends AdsActivity {
    @Override
    public void onBackPressed() {

        // Example with the default limit of 8: at count 7 the activity just finishes; at count 8
        // the parent handler runs and the count drops to 0.
        if (AdsManager.getInstance() == null || AdsManager.getInstance().getFrequencyLimit() > AdsManager.getInstance().getAdCount())
            finish();
        else {
            super.onBackPressed();
            if (AdsManager.getInstance() != null)
                AdsManager.getInstance().setAdCount(0);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdsManager.getInstance() != null)
            AdsManager.getInstance().setAdCount(AdsManager.getInstance().getAdCount() + 1);
    }
}
