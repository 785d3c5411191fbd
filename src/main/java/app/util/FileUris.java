package app.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.R;

/**
 * Content URIs for the app's files, through its FileProvider.
 */
public class FileUris {

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + context.getString(R.string.file_provider_name), file);
    }
}
