/*
 * Pairs the parsed app update and rating settings, so RatingConfigLoader can hand both to its
 * callback in one onConfigLoaded call.
 */
package app.rating;

public class ConfigBundle {

    private AppUpdateConfig appUpdateConfig;
    private RatingLogic ratingConfig;


    public ConfigBundle(AppUpdateConfig appUpdateConfig, RatingLogic ratingConfig) {
        this.appUpdateConfig = appUpdateConfig;
        this.ratingConfig = ratingConfig;
    }


    public RatingLogic getRatingConfig() {
        return ratingConfig;
    }

    public AppUpdateConfig getAppUpdateConfig() {
        return appUpdateConfig;
    }
}
