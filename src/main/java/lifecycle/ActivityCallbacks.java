package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks whose events an implementation may leave to DefaultImpls.
 */
public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {

    /**
     * Bodies of the events an implementation does not handle itself; each does nothing.
     */
    final class DefaultImpls {
        public static void onActivityDestroyed(ActivityCallbacks callbacks, Activity activity) {
        }

        public static void onActivityPaused(ActivityCallbacks callbacks, Activity activity) {
        }

        public static void onActivityPostCreated(ActivityCallbacks callbacks, Activity activity, Bundle bundle) {
        }

        public static void onActivityPreCreated(ActivityCallbacks callbacks, Activity activity, Bundle bundle) {
        }

        public static void onActivitySaveInstanceState(ActivityCallbacks callbacks, Activity activity, Bundle bundle) {
        }

        public static void onActivityStarted(ActivityCallbacks callbacks, Activity activity) {
        }

        public static void onActivityStopped(ActivityCallbacks callbacks, Activity activity) {
        }
    }
}
