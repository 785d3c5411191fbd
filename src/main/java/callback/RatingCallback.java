package callback;

import app.rating.ConfigBundle;

/**
 * Takes the rating config: its bundle with the fetch's outcome ("success" or "failure"), or an
 * error.
 */
public interface RatingCallback {
    void onConfigLoaded(String message, ConfigBundle bundle);

    void onError(String error);
}
