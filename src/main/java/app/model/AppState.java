/*
 * Keeps device and session identifiers, a retry counter and three boolean flags as Serializable
 * state. The class declares only read accessors, so values come from the constructor defaults or
 * from deserialization.
 */
package app.model;

import java.io.Serializable;

public class AppState implements Serializable {
    private String deviceName;
    private String deviceId;
    private String sessionId;
    private int retryCount;
    private boolean loggedIn;
    private boolean notificationsEnabled;
    private boolean debugMode;

    /**
     * Notifications start enabled while login and debug start off and the retry count at zero; the
     * three strings stay null until filled in.
     */
    public AppState() {
        retryCount = 0;
        loggedIn = false;
        notificationsEnabled = true;
        debugMode = false;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
