/*
 * Converts between strings and Base64 through Android's Base64 codec. Null input returns null, and
 * any failure returns the input unchanged, so a caller cannot tell a failed decode from an
 * unchanged string.
 */
package app.config;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    public static String decodeBase64(String base64String) {
        // Decodes the bytes as UTF-8. If the input is not valid Base64, the same string is
        // returned rather than an error.
        return decodeBase64WithCharset(base64String, "UTF-8", Base64.DEFAULT);
    }

    public static String decodeBase64WithCharset(String base64String, String charSetName, int flags) {
        if (base64String == null) {
            return base64String;
        }
        try {
            byte[] decode = Base64.decode(base64String, flags);
            return new String(decode, charSetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return base64String;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return base64String;
        } catch (Exception e) {
            e.printStackTrace();
            return base64String;
        }
    }

    public static String encodeBase64(String string) {
        // Base64.DEFAULT wraps the output into lines and ends it with a newline. Use
        // encodeBase64WithCharset with NO_WRAP for a single-line result.
        return encodeBase64WithCharset(string, "UTF-8", Base64.DEFAULT);
    }

    public static String encodeBase64WithCharset(String string, String charSetName, int flags) {
        if (string == null) {
            return string;
        }
        try {
            return Base64.encodeToString(string.getBytes(charSetName), flags);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return string;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return string;
        }
    }

}
