package callback;

/**
 * Implemented by an activity that wants to hear about app opens.
 */
public interface AppOpenListener {
}
