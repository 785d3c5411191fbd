package com.helper.application;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import lifecycle.ActivityCallbacks;

/**
 * Application that keeps activity callbacks by key and registers each one with the framework, so
 * it receives every activity's lifecycle events.
 */
public class ActivityTrackingApplication extends Application {

    private final Map<Integer, ActivityCallbacks> activityCallbacks = new LinkedHashMap<>();

    public boolean isTrackingEnabled() {
        return true;
    }

    /**
     * A second add under the same key replaces the first one.
     */
    public void addActivityCallbacks(int key, ActivityCallbacks callbacks) {
        ActivityCallbacks old = activityCallbacks.put(key, callbacks);
        if (old != null) {
            unregisterActivityLifecycleCallbacks(old);
        }
        registerActivityLifecycleCallbacks(callbacks);
    }
}
