// Stand-in for Firebase Analytics: its back end can't be reached here. It records the events the
// app logs, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> names = new ArrayList<>();
    private final List<Bundle> params = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        names.add(name);
        params.add(parameters == null ? new Bundle() : new Bundle(parameters));
    }

    /** The parameters of each event logged under the name, oldest first. */
    public List<Bundle> getLoggedEvents(String name) {
        List<Bundle> found = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) if (names.get(i).equals(name)) found.add(params.get(i));
        return found;
    }
}
