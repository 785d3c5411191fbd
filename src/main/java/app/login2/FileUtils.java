package app.login2;

import android.content.Context;
import android.net.Uri;

/**
 * File paths behind URIs.
 */
public class FileUtils {

    /**
     * The path of a file URI; null for any other URI.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
