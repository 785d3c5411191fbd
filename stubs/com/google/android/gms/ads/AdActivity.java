// Stand-in for Google Mobile Ads: the screen a full-screen (interstitial or app-open) ad shows in.
// Showing an ad starts it; closing it reports the dismissal to the ad's callback.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {
    private static FullScreenContentCallback pending;
    private FullScreenContentCallback callback;

    static void present(Activity activity, FullScreenContentCallback callback) {
        if (activity == null) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(2, "No activity"));
            return;
        }
        pending = callback;
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pending;
        pending = null;
        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
