/*
 * Turns two JSON sections of the remote config into AppUpdateConfig and RatingLogic objects, and
 * also holds small debug and toast helpers. Each parse method reads a "ui" object into a new
 * RatingUi and a "logic" object into typed fields. It uses the org.json get methods, so a missing
 * key or a wrong type throws JSONException out to the caller instead of filling in a default.
 */
package app.rating;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {


    public static void logDebug(String message) {

    }

    /**
     * Toast needs a thread with a Looper, normally the UI thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    static RatingLogic parseRatingConfig(JSONObject jsonObject) throws JSONException {

        RatingLogic ratingConfig = new RatingLogic();

        // Both sections are looked up before any setter runs, so a missing "ui" or "logic" key
        // fails without returning a partly built object.
        JSONObject uiObject = jsonObject.getJSONObject("ui");
        JSONObject logicObject = jsonObject.getJSONObject("logic");

        RatingUi ratingUi = new RatingUi();
        ratingUi.setTitle(uiObject.getString("title"));
        ratingUi.setBody(uiObject.getString("body"));
        ratingUi.setPositiveButton(uiObject.getString("positive_button"));
        ratingUi.setNegativeButton(uiObject.getString("negative_button"));

        ratingConfig.setUi(ratingUi);
        ratingConfig.setSessionFirstInstallTime(logicObject.getLong("sessionFirstInstallTime"));
        ratingConfig.setSessionRepeatTime(logicObject.getLong("sessionRepeatTime"));
        ratingConfig.setSessionDifferenceTime(logicObject.getLong("sessionDifferenceTime"));
        ratingConfig.setRatingShowOnlyOnce(logicObject.getBoolean("ratingShowOnlyOnce"));
        ratingConfig.setRatingApi(logicObject.getBoolean("rating_api"));
        // The key "negativeButtonPressedAndNotShowRating" maps to the shorter
        // negativeButtonPressed field. Keys mix camelCase and snake_case, as "rating_api" above
        // shows, and each must match the remote JSON exactly.
        ratingConfig.setNegativeButtonPressed(logicObject.getBoolean("negativeButtonPressedAndNotShowRating"));

        return ratingConfig;
    }

    static AppUpdateConfig parseAppUpdateConfig(JSONObject jsonObject) throws JSONException {

        AppUpdateConfig updateConfig = new AppUpdateConfig();

        JSONObject uiObject = jsonObject.getJSONObject("ui");
        JSONObject logicObject = jsonObject.getJSONObject("logic");

        RatingUi ratingUi = new RatingUi();
        ratingUi.setTitle(uiObject.getString("title"));
        ratingUi.setBody(uiObject.getString("body"));
        ratingUi.setPositiveButton(uiObject.getString("positive_button"));
        ratingUi.setNegativeButton(uiObject.getString("negative_button"));

        updateConfig.setUi(ratingUi);
        updateConfig.setMinimumVersion(logicObject.getInt("minimum_version"));
        updateConfig.setLatestVersionCode(logicObject.getInt("latest_version_code"));
        updateConfig.setNotificationType(logicObject.getString("notification_type"));

        return updateConfig;
    }

}
