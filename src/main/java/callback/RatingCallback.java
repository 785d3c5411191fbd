package callback;

/**
 * Implemented by an activity that takes the rating config.
 */
public interface RatingCallback {
}
