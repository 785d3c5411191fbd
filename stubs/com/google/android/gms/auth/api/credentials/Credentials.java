// Stand-in for play-services-auth's credential hints: the hint picker is the device's own phone
// number screen, which this machine lacks; its intent names the picker.
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class Credentials {
    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient(activity);
    }

    public static class CredentialsClient {
        private final Activity activity;

        CredentialsClient(Activity activity) {
            this.activity = activity;
        }

        public PendingIntent getHintPickerIntent(HintRequest request) {
            return PendingIntent.getActivity(activity, 0,
                    new Intent("com.google.android.gms.auth.api.credentials.PICKER"), PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
