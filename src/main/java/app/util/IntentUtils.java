/*
 * Builds and starts intents that open links and share images, PDFs and text. The link openers
 * differ in how they parse and launch: openUri accepts intent: URIs, and openCustomTab falls back
 * to openViewIntent, which shows a toast when nothing can handle the link. Most methods return
 * quietly on null input and print caught exceptions; shareImage and shareText have no catch, so a
 * start failure reaches the caller.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;

import java.io.File;
import java.net.URISyntaxException;

import app.R;

/**
 * Intent related utilities.
 */
public class IntentUtils
{
    /** Opens using given Url. */
    public static void openUri(Context context, String url)
    {
        if (context == null || url == null) return;

        try {
            // URI_INTENT_SCHEME lets "intent:" URIs carry a full Intent; other URIs become an
            // ACTION_VIEW intent on that data. The link may not pick a component: only browsable
            // activities can handle it.
            Intent pageIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            pageIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            pageIntent.setComponent(null);
            pageIntent.setSelector(null);
            context.startActivity(pageIntent);
        } catch (URISyntaxException | ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens using given Url with default action.
     */
    public static void openViewIntent(Context context, String link)
    {
        try {
            // The null and empty checks sit inside the try, so they return before any toast.
            if (context == null || TextUtils.isEmpty(link)) return;

            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
            NetworkUtils.showToast(context, "No option available for take action.");
        }
    }

    /** Opens using chrome custom TAB. */
    public static void openCustomTab(Context context, String link)
    {
        try {
            if (context == null || TextUtils.isEmpty(link)) return;

            // The toolbar takes the app's orange colour resource.
            int color = ContextCompat.getColor(context, R.color.orange);
            CustomTabColorSchemeParams defaultColors = new CustomTabColorSchemeParams.Builder().setToolbarColor(color).build();

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setDefaultColorSchemeParams(defaultColors);

            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(link));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in building or launching the tab falls back to a plain view intent.
            openViewIntent(context, link);
        }
    }

    /**
     * Starts activity with given Url in a new task
     */
    public static void openInNewTask(Activity activity, String url)
    {
        if (activity == null || url == null) return;

        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK starts the viewer in its own task instead of on top of the activity's
            // stack.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share captured image to other apps.
     */
    public static void shareImage(Context context, String imagePath)
    {
        if (context == null || imagePath == null) return;

        File imageFileToShare = new File(imagePath);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getUri(context, imageFileToShare));
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser lets the user pick the target app; an exception from startActivity is not
        // caught.
        context.startActivity(Intent.createChooser(sendIntent, "Share image using"));
    }

    /**
     * Share given pdf uri to other apps.
     */
    public static void sharePdf(Context context, Uri pdfUri)
    {
        if (context == null || pdfUri == null) return;

        try {
            Intent sharePdfIntent = new Intent(Intent.ACTION_SEND);
            sharePdfIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            // No chooser is used, so the system's usual resolution picks the target.
            sharePdfIntent.setType("application/pdf");
            sharePdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A failure to start is printed and nothing else happens.
            context.startActivity(sharePdfIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share given pdf file to other apps.
     */
    public static void sharePdfFile(Context context, File pdfFile)
    {
        if (context == null || pdfFile == null) return;

        try {
            // The authority is the package name followed by the file_provider_name string and must
            // match a FileProvider declared for the app; getUriForFile throws otherwise, which is
            // caught so nothing is shared.
            Uri pdfUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + context.getString(R.string.file_provider_name), pdfFile);

            sharePdf(context, pdfUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share given text to other apps.
     */
    public static void shareText(Context context, String textToShare)
    {
        if (context == null || textToShare == null) return;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");

        // Started directly, without a chooser.
        context.startActivity(shareIntent);
    }
}
