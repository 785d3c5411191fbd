package util;

/**
 * Told about ad events by AdsManager; each event defaults to doing nothing.
 */
public interface AdListener2 {
    default void onAdDismissed() {
    }

    default void onAdsCached() {
    }

    default void destroy() {
    }
}
