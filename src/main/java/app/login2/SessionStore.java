/*
 * Reads and writes the "login_session" preference file through static methods. Most of them reach
 * it through the context held by LoginManager's singleton, and a few getters take a context
 * instead. saveUser writes the whole profile in one commit, and loadUser rebuilds a UserProfile,
 * with "" and 0 for keys never written.
 */
package app.login2;

import android.content.Context;
import android.content.SharedPreferences;

import app.login.LoginManager;
import app.model.UserProfile;

/**
 * The signed-in user and the login flags, one preference per field.
 */
public class SessionStore {

    private static final String FILE = "login_session";

    /**
     * Each call looks the file up again. Android returns the same SharedPreferences object for the
     * same name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Needs LoginManager to already hold a context, or the lookup fails.
     */
    private static SharedPreferences prefs() {
        return prefs(LoginManager.getInstance().getContext());
    }

    public static void putFlag(String key, boolean value) {
        // commit writes to disk synchronously on the calling thread, so the value is persisted
        // when this returns.
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getFlag(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * "" when nothing is stored.
     */
    public static String getValue(String key) {
        return prefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * 0 when nothing is stored.
     */
    public static int getStoredInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putLoginProcessJson(String json) {
        putString("login_process_json", json);
    }

    public static String getLoginProcessJson(Context context) {
        // Reads the same file and key that putLoginProcessJson writes, but through the given
        // context.
        return prefs(context).getString("login_process_json", "");
    }

    public static void putUserExam(String json) {
        putString("user_exam", json);
    }

    public static String getUserUid(Context context) {
        return prefs(context).getString("userUid", "");
    }

    /**
     * Saves the user and marks login and registration complete as the flags say.
     */
    public static void saveUserAndFlags(UserProfile user, boolean loginComplete, boolean registrationComplete) {
        // The user is committed first, then each flag in its own commit, so a failure partway
        // leaves only the earlier parts saved.
        saveUser(user);
        putFlag("isLogComplete", loginComplete);
        putFlag("isRegComplete", registrationComplete);
    }

    /**
     * Fields the user lacks (null) keep their stored values.
     */
    public static void saveUser(UserProfile user) {
        if (user == null) {
            return;
        }
        // One editor and one final commit write all of the user's fields together.
        SharedPreferences.Editor editor = prefs().edit();
        putIfSet(editor, "userUid", user.getUid());
        putIfSet(editor, "userName", user.getName());
        putIfSet(editor, "userEmail", user.getEmail());
        putIfSet(editor, "photoUrl", user.getPhotoUrl());
        putIfSet(editor, "login_provider", user.getProviderId());
        putIfSet(editor, "user_date_of_birth", user.getDob());
        putIfSet(editor, "userAddress", user.getAddress());
        putIfSet(editor, "userPostalCode", user.getPostal());
        putIfSet(editor, "user_about_me", user.getAboutMe());
        // The text form is stored only for a nonzero value. A zero leaves any earlier value in
        // place.
        if (user.getPhoneVerified() != 0) {
            editor.putString("userPhoneVerified", user.getPhoneVerifiedText());
        }
        // Int fields are always written, so a 0 replaces whatever was stored before.
        editor.putInt("user_id", user.getId());
        editor.putInt("userEmail_verified", user.getEmailVerified());
        editor.putInt("user_gender", user.getGender());
        editor.putInt("userState", user.getState());
        editor.commit();
    }

    private static void putIfSet(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putString(key, value);
        }
    }

    public static UserProfile loadUser() {
        UserProfile user = new UserProfile();
        user.setUid(getValue("userUid"));
        user.setName(getValue("userName"));
        user.setEmail(getValue("userEmail"));
        user.setPhotoUrl(getValue("photoUrl"));
        user.setProviderId(getValue("login_provider"));
        user.setPhoneVerifiedFromString(getValue("userPhoneVerified"));
        user.setDob(getValue("user_date_of_birth"));
        user.setAddress(getValue("userAddress"));
        user.setPostal(getValue("userPostalCode"));
        user.setAboutMe(getValue("user_about_me"));
        // user_exam is never written by saveUser. It comes only from putUserExam.
        user.setExam(getValue("user_exam"));
        user.setId(getStoredInt("user_id"));
        user.setEmailVerified(getStoredInt("userEmail_verified"));
        user.setGender(getStoredInt("user_gender"));
        user.setState(getStoredInt("userState"));
        return user;
    }

    public static UserProfile loadAccount() {
        return loadUser();
    }
}
