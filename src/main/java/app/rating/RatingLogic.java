/*
 * Mutable holder for the rating prompt settings that ConfigParser.parseRatingConfig fills from the
 * remote JSON's "rating" object: three long session timings, three flags and the dialog texts.
 * Values are stored as given, with no unit conversion or range checks, so unset fields read 0,
 * false or null.
 */
package app.rating;

/**
 * Remote config, Rating Logic attributes
 *
 */
public class RatingLogic {

    private long sessionFirstInstallTime;
    private long sessionRepeatTime;
    private long sessionDifferenceTime;
    private boolean ratingShowOnlyOnce;
    /**
     * Filled from the JSON key "negativeButtonPressedAndNotShowRating".
     */
    private boolean negativeButtonPressed;
    /**
     * Filled from the snake_case key "rating_api", unlike its camelCase neighbours.
     */
    private boolean ratingApi;
    /**
     * Built fresh on each parse, so it is never the same instance as the one in AppUpdateConfig.
     */
    private RatingUi ui;


    public long getSessionDifferenceTime() {
        return sessionDifferenceTime;
    }

    public long getSessionFirstInstallTime() {
        return sessionFirstInstallTime;
    }

    public long getSessionRepeatTime() {
        return sessionRepeatTime;
    }

    public RatingUi getUi() {
        return ui;
    }

    public boolean isNegativeButtonPressed() {
        return negativeButtonPressed;
    }

    public boolean isRatingApi() {
        return ratingApi;
    }

    public boolean isRatingShowOnlyOnce() {
        return ratingShowOnlyOnce;
    }

    public void setNegativeButtonPressed(boolean negativeButtonPressed) {
        this.negativeButtonPressed = negativeButtonPressed;
    }

    public void setRatingApi(boolean ratingApi) {
        this.ratingApi = ratingApi;
    }

    public void setRatingShowOnlyOnce(boolean ratingShowOnlyOnce) {
        this.ratingShowOnlyOnce = ratingShowOnlyOnce;
    }

    public void setSessionDifferenceTime(long sessionDifferenceTime) {
        this.sessionDifferenceTime = sessionDifferenceTime;
    }

    public void setSessionFirstInstallTime(long sessionFirstInstallTime) {
        this.sessionFirstInstallTime = sessionFirstInstallTime;
    }

    public void setSessionRepeatTime(long sessionRepeatTime) {
        this.sessionRepeatTime = sessionRepeatTime;
    }

    public void setUi(RatingUi ui) {
        this.ui = ui;
    }
}
