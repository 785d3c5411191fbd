/*
 * Keeps the rating timing state in a private SharedPreferences file: a first-seen hour, a
 * last-seen hour and two flags. Hours are yyyyMMddHH strings from DateUtils.getCurrentHour.
 * getInitDate and getLastDate store the current hour when they find none, so the first read also
 * seeds the value.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceStore {

    private final Context context;
    private final SharedPreferences prefs;
    private final String prefsName;


    public PreferenceStore(Context context, String sharedPrefsName) {
        this.context = context;
        this.prefsName = sharedPrefsName.replaceAll("\\.", "");
        this.prefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the key unchanged. Public methods that call keyFor before a helper that calls it
     * again still use the plain key, e.g. "rate_done".
     */
    private String keyFor(String key) {
        return key;
    }

    private Boolean readBoolean(String key) {
        return readBooleanOr(key, false);
    }

    /**
     * Without a context this returns false even when defaultValue is true.
     */
    private Boolean readBooleanOr(String key, boolean defaultValue) {
        if (context != null) {
            return prefs.getBoolean(keyFor(key), defaultValue);
        }
        return false;
    }

    private String readString(String key) {
        if (context != null) {
            // A missing key reads as "", which getInitDate and getLastDate treat as unset.
            return prefs.getString(keyFor(key), "");
        }
        return "";
    }

    /**
     * apply() writes to disk in the background, but later reads through prefs see the new value at
     * once.
     */
    private void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (context != null) {
            editor.putBoolean(keyFor(key), value);
            editor.apply();
        }
    }

    private void writeString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value is skipped, which leaves any stored string in place.
        if (context != null && value != null) {
            editor.putString(keyFor(key), value);
            editor.apply();
        }
    }

    public String getCurrentHour() {
        return DateUtils.getCurrentHour();
    }

    public String getInitDate() {
        String date = readString("init_date");
        if (TextUtils.isEmpty(date)) {
            date = getCurrentHour();
            writeString("init_date", date);
        }
        return date;
    }

    public String getLastDate() {
        String date = readString("last_date");
        if (TextUtils.isEmpty(date)) {
            date = getCurrentHour();
            writeString("last_date", date);
        }
        return date;
    }

    public Boolean getFirstInstallCheck() {
        // Defaults to true, so this reads true until setFirstInstallCheck stores a value.
        return readBooleanOr(keyFor("first_install_check"), true);
    }

    public Boolean isRateDone() {
        // Reads false when "rate_done" has never been stored.
        return readBoolean(keyFor("rate_done"));
    }

    public void resetInitDate() {
        writeString("init_date", getCurrentHour());
    }

    public void setFirstInstallCheck(boolean value) {
        writeBoolean(keyFor("first_install_check"), value);
    }

    public void updateLastDate() {
        writeString("last_date", getCurrentHour());
    }

}
