package com.config.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import remoteconfig.ConfigPrefs;

/**
 * Holds the auth token and the install id in the config preferences, and tells listeners when the
 * stored token changes.
 */
public class CryptoUtil {

    public static final String KEY_TOKEN = "auth_token";
    private static final String KEY_UUID = "install_uuid";

    public interface Callback {
        void onTokenChanged(String token);
    }

    // Kept here: SharedPreferences holds its change listeners only weakly.
    private static SharedPreferences.OnSharedPreferenceChangeListener tokenListener;

    /**
     * The stored token; the first call makes one for this install.
     */
    public static String getToken(Context context) {
        return storedOrNew(context, KEY_TOKEN);
    }

    /**
     * The value stored under the key; the first call stores a new random UUID.
     */
    private static String storedOrNew(Context context, String key) {
        SharedPreferences prefs = ConfigPrefs.getSharedPreferences(context);
        String value = prefs.getString(key, "");
        if (value.isEmpty()) {
            value = UUID.randomUUID().toString();
            prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    public static void addTokenListener(Context context, Callback callback) {
        tokenListener = (prefs, key) -> {
            if (KEY_TOKEN.equals(key)) {
                callback.onTokenChanged(prefs.getString(KEY_TOKEN, ""));
            }
        };
        ConfigPrefs.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(tokenListener);
    }

    /**
     * The install id, hashed with SHA-256 and Base64 encoded.
     */
    public static String getEncryptedUuid(Context context) {
        String uuid = storedOrNew(context, KEY_UUID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(uuid.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
