/*
 * Base activity that ties interstitial display to screen creation and back navigation, and passes
 * itself to AdLifecycle.release when destroyed.
 */
package com.midanix;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import interstitial.InterstitialPresenter;
import nativead.AdLifecycle;

public class AdsActivity extends AppCompatActivity {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (AdsManager.getInstance() != null) {
            // When canShowAds is false, the interstitial manager shows its ad and later finishes
            // this activity; otherwise InterstitialPresenter.show is called.
            if (!AdsManager.getInstance().canShowAds(this)) {
                if (AdsManager.getInstance().getInterstitialManager() != null)
                    AdsManager.getInstance().getInterstitialManager().showAd(this);
            } else {
                InterstitialPresenter.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AdsManager.getInstance() != null) {
            // Creation calls InterstitialPresenter.show only when canShowAds allows it; with no
            // AdsManager instance nothing happens.
            if (!AdsManager.getInstance().canShowAds(this)) {
                return;
            } else {
                InterstitialPresenter.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLifecycle.release(this);
    }

}
