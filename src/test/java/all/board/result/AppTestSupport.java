package all.board.result;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.provider.Settings;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import remoteconfig.ApiClient;
import remoteconfig.ConfigPrefs;
import server.StubServer;

/**
 * The stub server, shared by the tests of one JVM, and the waits the asynchronous paths need.
 */
public final class AppTestSupport {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(new File("stubs/server/data"), 0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Points the app's config client at the stub server, as the stored setting does. */
    public static void useStubServer(Context context) {
        ConfigPrefs.getSharedPreferences(context).edit().putString(ApiClient.KEY_BASE_URL, server().getBaseUrl()).commit();
    }

    /** Gives the installed app a signing certificate, as an installed APK has. */
    public static void signApp() {
        Context context = RuntimeEnvironment.getApplication();
        Signature signature = new Signature(new byte[] {1, 2, 3, 4});
        PackageInfo info =
                shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] {signature};
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(info.signatures);
    }

    /** Starts the app as its launcher does: SplashActivity, then the MainActivity it opens. */
    public static MainActivity launchMain(Intent launch) {
        signApp();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.setupContentProvider(PicassoProvider.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
