/*
 * Fetches Firebase Remote Config, parses the JSON string stored under a key derived from the
 * package name, and reports either a ConfigBundle or an error text to one RatingCallback.
 * configure() must run before fetchConfig(), because it sets the remoteConfig field that
 * fetchConfig and dispatchConfig use. A failed fetch still dispatches, with the message "failure",
 * so already activated values or the defaults can still be delivered.
 */
package app.rating;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.RemoteConfigDefaults;
import callback.RatingCallback;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RatingConfigLoader {

    private final Activity activity;
    private final String packageName;
    /**
     * Replaced on each fetchConfig call, so a result from an earlier fetch that completes later
     * goes to the latest callback.
     */
    private RatingCallback callback;
    private FirebaseRemoteConfig remoteConfig;


    private RatingConfigLoader(Activity activity) {
        this.activity = activity;
        this.packageName = activity.getApplicationContext().getPackageName();
    }

    private void dispatchConfig(String message) {
        String key = getConfigKey();
        // getString yields the activated value, else the in-app default, else an empty string,
        // which the check below reports as not set up.
        String json = remoteConfig.getString(key);

        if (TextUtils.isEmpty(json)) {
            if (callback != null) {
                callback.onError("Firebase config is not setup yet!");
            }
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            // Both sections are required. A missing "rating" or "app_update" object throws and
            // goes to onError, with no partial bundle.
            JSONObject ratingObject = jsonObject.getJSONObject("rating");
            JSONObject updateObject = jsonObject.getJSONObject("app_update");

            RatingLogic ratingConfig = ConfigParser.parseRatingConfig(ratingObject);
            AppUpdateConfig appUpdateConfig = ConfigParser.parseAppUpdateConfig(updateObject);

            if (callback != null) {
                callback.onConfigLoaded(message, new ConfigBundle(appUpdateConfig, ratingConfig));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.toString());
            }

        }

    }

    /**
     * For example, the package "com.example.app" gives "com_example_app_appsfeature".
     */
    private String getConfigKey() {
        String key = packageName.replaceAll("\\.", "_");
        return key + "_appsfeature";
    }

    public static RatingConfigLoader create(Activity activity) {
        return new RatingConfigLoader(activity);
    }

    public void fetchConfig(RatingCallback callback) {
        this.callback = callback;

        // Reuses the configured minimum fetch interval as the cache expiration, so values fetched
        // within that window come from the cache instead of the network.
        long cacheExpiration = remoteConfig.getInfo().getConfigSettings().getMinimumFetchIntervalInSeconds();

        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The fetched values are read once activation has completed.
                            remoteConfig.activate().addOnCompleteListener(activity, activated -> dispatchConfig("success"));
                        } else {
                            dispatchConfig("failure");
                        }
                    }
                });
    }

    public RatingConfigLoader configure() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L) // 1 hour
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(RemoteConfigDefaults.DEFAULTS);

        return this;
    }
}
