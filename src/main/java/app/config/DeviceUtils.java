/*
 * Static device and app helpers: a formatted timestamp, the Android ID, a hash of the app's
 * signing certificate, a connectivity check and an empty-string test. They pick an API by platform
 * level where needed and fall back to an empty string, null or false instead of throwing.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtils {

    public static String currentDateTime() {
        try {
            // Uses a 24-hour clock, the device's default time zone and an English locale, so the
            // digits are ASCII whatever the user's language; for example 2-digit fields as in
            // yyyy-MM-dd HH:mm:ss. It returns an empty string on failure.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date date = new Date();
            return dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        if (context != null) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null context yields an empty string, not null.
        return "";
    }


    public static String getSignatureHash(Context context) {
        String strSignature = null;
        try {
            Signature[] signatures;
            // From API 28 (P) the certificate history from signingInfo is read. Older versions
            // read the deprecated signatures array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo.getSigningCertificateHistory();
            } else {
                signatures = context.getPackageManager().getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures;
            }

            // Each pass overwrites strSignature, so the result is the hash of the last certificate
            // in the array. It is null when the package lookup fails or the array is empty. "SHA"
            // selects SHA-1, and NO_WRAP keeps the Base64 text on one line.
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                strSignature = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
        return strSignature;

    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            if (context != null && context.getSystemService(Context.CONNECTIVITY_SERVICE) != null && context.getSystemService(Context.CONNECTIVITY_SERVICE) instanceof ConnectivityManager) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                // From API 23 (M) a network counts only if its capabilities list Wi-Fi, cellular,
                // Ethernet or Bluetooth transport. Older versions ask whether the active
                // NetworkInfo is connected.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network network = connectivityManager.getActiveNetwork();
                    if (network == null) return false;
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    return capabilities != null &&
                            (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
                } else {
                    NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
                    return nwInfo != null && nwInfo.isConnected();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the context or service is missing or a lookup threw.
        return false;
    }

    public static boolean isEmptyString(String string) {
        // True only for null or zero length. A string of spaces counts as non-empty.
        return (string == null || TextUtils.isEmpty(string));
    }


}
