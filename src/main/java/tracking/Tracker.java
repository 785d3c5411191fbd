package tracking;

/**
 * Activity tracker of the application; none is created while tracking is disabled.
 */
public class Tracker {
}
