package app.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Network checks and the messages around them.
 */
public class NetworkUtils {

    /**
     * A centred short toast; a null context or message shows nothing.
     */
    public static void showToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
