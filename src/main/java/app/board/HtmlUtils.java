/*
 * Wraps an HTML fragment into a full page whose text and background colours follow the night-mode
 * flag, and shows short toasts centred on the application context.
 */
package app.board;

import all.board.result.MyApplication;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * HTML formatted data handling and utilities.
 */
public class HtmlUtils
{
    /**
     * HTML string to be appended in WebView.
     */
    public static String buildHtmlPage(String data)
    {
        String bgColor;
        String fontColor;

        // The flag reads false when it was never stored, so pages default to black text on white.
        if (Prefs.getFlag("isNightModeEnable")) {
            bgColor = "#000000";
            fontColor = "#FFFFFF";
        } else {
            bgColor = "#FFFFFF";
            fontColor = "#000000";
        }

        DebugLog.log("GeneralUtils", "IS_NIGHT_MODE_ENABLE: " + Prefs.getFlag("isNightModeEnable") + ", ==>bgColor : " + bgColor);
        // The data is concatenated as-is into the body, so it must already be HTML markup; the
        // body uses the font from the app's assets.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><style type=\"text/css\">@font-face {\n"
            + "    font-family: MyFont;\n"
            + "    src: url(\"file:///android_asset/fonts/desc.TTF\")}"
            + "body{color:" + fontColor + "; background-color:" + bgColor + " ;font-family: MyFont;\n"
            + "    font-size: medium;\n"
            + "    text-align: justify;}img{display: inline;height: auto;max-width: 100%;} td {padding: 6px 12px;}</style></head><body>"
            + data
            + "</body></html>";
    }

    public static void showToastFromView(View view, String message)
    {
        showToast(message);
    }

    public static void showToast(String message)
    {
        // The application instance is the context, so a toast can be shown without an activity.
        Toast toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
