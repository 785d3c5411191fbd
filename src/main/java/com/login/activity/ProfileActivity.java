/*
 * Hosts the profile fragment and, for as long as the activity exists, listens for SMS Retriever
 * broadcasts. A successful broadcast opens the SMS consent screen with request code 2, and
 * onActivityResult takes the OTP from the returned message and shows it in a toast. The receiver
 * is registered in onCreate and removed in onDestroy, so both must stay paired.
 */
package com.login.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import common.BaseFragmentActivity;

import app.profile.ProfileFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileActivity extends BaseFragmentActivity {
    /**
     * Set to this in onCreate; the receiver and the toast use it.
     */
    private Activity activity;

    @Override
    public Fragment createFragment() {
        return new ProfileFragment();
    }

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("@Test", "onReceive");
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS is handled; any other status code does nothing.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        Intent sms = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                        try {
                            // Request code 2 is what onActivityResult checks for the consent
                            // result.
                            activity.startActivityForResult(sms, 2);
                        } catch (ActivityNotFoundException e) {
                            // No activity available to show the SMS consent screen
                        }
                        break;
                }
            }
        }
    };

    private String extractOtp(String message) {
        // Finds the first six consecutive digits; for "code 123456 sent" it returns "123456", and
        // a message with no such run is returned whole.
        Pattern p = Pattern.compile("(|^)\\d{6}");
        Matcher m = p.matcher(message);
        if (m.find()) {
            return m.group(0);
        } else {
            return message;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted consent result carries the SMS text; other codes and cancellations are
        // ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            String code = extractOtp(message);
            Toast toast = Toast.makeText(activity, "OTP:" + code, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The SMS Retriever broadcast comes from Play services, which holds the send permission.
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Android 13 the receiver must be declared exported or not; it is exported here
        // because the broadcast comes from another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the registration made in onCreate.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

}
