/*
 * Answers two platform questions: whether the OS is Lollipop or newer, and whether night mode is
 * on.
 */
package app.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

/**
 * Theme checks.
 */
public class ThemeUtils {

    public static boolean isStatusBarColorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isDarkMode() {
        // Reads the system configuration, so a night mode set only inside the app is not seen
        // here.
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
