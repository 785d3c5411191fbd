/*
 * Checks assorted helpers one test each: IntentUtils launches, colored spans, the persisted call
 * limiter, push-token storage, the Base64 helpers, Room's invalidation-callback binder, the
 * view-model factory, the suppression helper, and progress timing in an activity and a fragment.
 * Results are read back from Robolectric shadows: started intents, the latest toast, or the main
 * looper after idleFor has advanced its clock.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;
import androidx.room.IMultiInstanceInvalidationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.compat.SuppressionHelper;
import app.config.ApiCallLimiter;
import app.config.Base64Utils;
import app.config.PushTokenHelper;
import remoteconfig.ConfigPrefs;
import res.ViewIds;
import viewmodel.MutableCreationExtras;
import viewmodel.ViewModelFactory;
import viewmodel.ViewModelInitializer;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void intentHelpersStartTheirIntents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.openUri(activity, "https://results.example/a");
        assertEquals("https://results.example/a", shadowOf(activity).getNextStartedActivity().getDataString());

        // For an intent: URI naming a component, the started intent must have no component and the
        // BROWSABLE category.
        IntentUtils.openUri(activity, "intent://results.example/n#Intent;scheme=https;component=latest.result12th/all.board.result.MainActivity;end");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertNull(link.getComponent());
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));

        IntentUtils.openCustomTab(activity, "https://results.example/b");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // The custom-tab intent is recognised by its session extra, and its toolbar color must be
        // #FF9800. Here 0 is only the default used if the extra is missing.
        assertEquals(Color.parseColor("#FF9800"), tab.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));

        IntentUtils.openInNewTask(activity, "https://results.example/c");
        assertTrue((shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        IntentUtils.shareText(activity, "hello");
        assertEquals("hello", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        File pdf = new File(activity.getCacheDir(), "notice.pdf");
        pdf.createNewFile();
        IntentUtils.sharePdfFile(activity, pdf);
        Intent sharePdf = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", sharePdf.getType());
        // The PDF is shared as a content URI through the fileprovider authority. A file in
        // getCacheDir maps to the cache path segment.
        assertEquals("content://latest.result12th.fileprovider/cache/notice.pdf",
                sharePdf.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        IntentUtils.shareImage(activity, pdf.getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aFailedLaunchShowsTheToast() {
        Context context = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that nothing resolves throws, which is what
        // leads to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        IntentUtils.openViewIntent(context, "nothing-handles-this:x");
        assertEquals("No option available for take action.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spannedTextMarksOnlyTheFirstMatch() {
        // In "5 of 15" the 5 occurs at index 0 and again at index 6 inside 15. Only the span from
        // 0 to 1 is set.
        SpannableString text = UiUtils.buildColoredText("5 of 15", Color.RED, "5");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(1, text.getSpanEnd(spans[0]));
    }

    @Test
    public void theCallLimiterAllowsItsMaxCountAndKeepsCallsAcrossInstances() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiCallLimiter limiter = limiter(context);
        assertTrue(limiter.hasCapacity());
        limiter.recordCall("generate-otp");
        assertTrue(limiter.hasCapacity());
        Thread.sleep(2); // calls in the same millisecond count once
        limiter.recordCall("validate-otp");
        // With maxCount 2 and a 60-second window, two recorded calls use up the capacity.
        assertFalse(limiter.hasCapacity());
        // A new limiter with the same name also lacks capacity, so the call record outlives the
        // instance.
        assertFalse(limiter(context).hasCapacity());
    }

    /**
     * Both limiters in the test must share the name quiz to share one record.
     */
    private static ApiCallLimiter limiter(Context context) {
        ApiCallLimiter limiter = new ApiCallLimiter(context, "quiz");
        limiter.setExpireSeconds(60);
        limiter.setMaxCount(2);
        return limiter;
    }

    @Test
    public void thePushTokenIsStoredOnceAndAStoredOneIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty stored token counts as none, so the fetched token, 32 characters here, is
        // stored. Once a non-empty token is stored, a later fetch leaves it unchanged.
        ConfigPrefs.setFcmToken(context, "");
        PushTokenHelper.fetchPushToken(context);
        shadowOf(Looper.getMainLooper()).idle();
        String token = ConfigPrefs.getFcmToken(context);
        assertEquals(32, token.length());
        ConfigPrefs.setFcmToken(context, "stored");
        PushTokenHelper.fetchPushToken(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stored", ConfigPrefs.getFcmToken(context));
    }

    @Test
    public void base64RoundTripsAndReturnsBadInputUnchanged() {
        assertEquals("board results", Base64Utils.decodeBase64(Base64Utils.encodeBase64("board results")));
        // Input that is not valid Base64 comes back as given instead of throwing.
        assertEquals("*not base64*", Base64Utils.decodeBase64("*not base64*"));
    }

    @Test
    public void theBinderStubDeliversInProcessAndThroughItsProxy() throws Exception {
        List<String> received = new ArrayList<>();
        IMultiInstanceInvalidationCallback.Stub stub = new IMultiInstanceInvalidationCallback.Stub() {
            @Override
            public void onInvalidated(String[] tables) {
                received.add(String.join(",", tables));
            }
        };
        // For a local binder, asInterface returns the stub itself, so no parceling takes place.
        assertSame(stub, IMultiInstanceInvalidationCallback.Stub.asInterface(stub));
        // This Binder has no local interface attached, so asInterface wraps it in a proxy. The
        // proxy parcels the table names, and the forwarded transact makes the stub unparcel them
        // into onInvalidated in their original order.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        IMultiInstanceInvalidationCallback proxy = IMultiInstanceInvalidationCallback.Stub.asInterface(remote);
        proxy.onInvalidated(new String[] {"WorkTag", "WorkSpec"});
        assertSame(remote, proxy.asBinder());
        assertEquals(List.of("WorkTag,WorkSpec"), received);
    }

    public static class ResultViewModel extends ViewModel {
    }

    public static class OtherViewModel extends ViewModel {
    }

    @Test
    public void theViewModelFactoryCreatesByExactClassOnly() {
        // The factory is registered for ResultViewModel only. Another class throws
        // IllegalArgumentException, and the overload without CreationExtras throws
        // UnsupportedOperationException.
        ViewModelFactory factory = new ViewModelFactory(new ViewModelInitializer<>(ResultViewModel.class, extras -> new ResultViewModel()));
        assertNotNull(factory.create(ResultViewModel.class, new MutableCreationExtras()));
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherViewModel.class, new MutableCreationExtras()));
        assertThrows(UnsupportedOperationException.class, () -> factory.create(ResultViewModel.class));
    }

    @Test
    public void addSuppressedAdds() {
        Exception cause = new Exception("cause");
        Exception extra = new IllegalStateException("extra");
        // The extra exception must become the first entry of cause's suppressed list.
        // createStrategy's result must answer nextInt without throwing.
        new SuppressionHelper().addSuppressed(cause, extra);
        assertSame(extra, cause.getSuppressed()[0]);
        assertNotNull(new SuppressionHelper().createStrategy().nextInt());
    }

    @Test
    public void theProgressScreenKeepsItsBarFor750msBeforeFinishing() {
        app.ui.ProgressActivity activity = Robolectric.buildActivity(app.ui.ProgressActivity.class).setup().get();
        activity.showProgress(0);
        // A finish requested right after showProgress is held back. At 600 ms the activity is not
        // yet finishing, by 760 ms it is, and the result code passed in is kept.
        activity.finishWithResult(Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(!activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(160));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Provides a view whose child FrameLayout carries ViewIds.container; the test reads that
     * child's visibility as the progress state.
     */
    public static class FormFragment extends app.ui.ProgressFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            FrameLayout container = new FrameLayout(inflater.getContext());
            container.setId(ViewIds.container);
            root.addView(container);
            return root;
        }
    }

    @Test
    public void theProgressFragmentShowsItsBarAgainAfterAHide() {
        app.ui.ProgressActivity activity = Robolectric.buildActivity(app.ui.ProgressActivity.class).setup().get();
        FormFragment fragment = new FormFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView is not
        // null below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.showProgress(0);
        fragment.hideProgress();
        // The hide is checked only after 800 ms of looper time, longer than the 750 ms the
        // activity keeps its bar. The next showProgress must make the container VISIBLE at once,
        // with no idling.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));
        View container = fragment.getView().findViewById(ViewIds.container);
        assertEquals(View.GONE, container.getVisibility());
        fragment.showProgress(0);
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
