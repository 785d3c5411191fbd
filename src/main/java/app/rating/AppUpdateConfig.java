/*
 * Mutable holder for the app update settings that ConfigParser fills from the remote JSON's
 * "app_update" object. Nothing is validated, so the int fields stay 0 and the references stay null
 * until a setter runs.
 */
package app.rating;

/**
 * Remote config, App update config attributes.
 *
 */
public class AppUpdateConfig {
    private int latestVersionCode;
    private int minimumVersion;
    private String notificationType;
    /**
     * Built fresh on each parse from the section's "ui" object, with the same four texts the
     * rating settings carry.
     */
    private RatingUi ui;

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public int getMinimumVersion() {
        return minimumVersion;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public RatingUi getUi() {
        return ui;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public void setMinimumVersion(int minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setUi(RatingUi ui) {
        this.ui = ui;
    }
}
