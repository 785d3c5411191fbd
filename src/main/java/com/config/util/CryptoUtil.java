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
        SharedPreferences prefs = ConfigPrefs.getSharedPreferences(context);
        String token = prefs.getString(KEY_TOKEN, "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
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
        SharedPreferences prefs = ConfigPrefs.getSharedPreferences(context);
        String uuid = prefs.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(uuid.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
