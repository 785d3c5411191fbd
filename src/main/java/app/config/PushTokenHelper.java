/*
 * Fetches the Firebase Cloud Messaging token once and stores it in ConfigPrefs. Nothing is
 * requested when there is no context or a token is already saved. The result arrives
 * asynchronously, and only a successful, non-empty token is stored; a failed task is ignored
 * without any report.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import remoteconfig.ConfigPrefs;

public class PushTokenHelper {

    public static void fetchPushToken(Context context) {
        if (context == null || !TextUtils.isEmpty(ConfigPrefs.getFcmToken(context)))
            return;
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                String token = task.getResult();
                if (!TextUtils.isEmpty(token)) {
                    ConfigPrefs.setFcmToken(context, token);
                }

            }
        });
    }

}
