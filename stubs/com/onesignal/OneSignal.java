// Stand-in for the OneSignal push SDK: its push server and FCM can't be had here. It keeps the API
// the app calls, and receive() delivers a push the way the service does: the remote-notification
// extender named in the manifest meta-data first, then the foreground handler while an activity of
// the app is resumed; a displayed push is opened with open().
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

public class OneSignal {
    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler openedHandler;
    private static OSNotificationWillShowInForegroundHandler foregroundHandler;
    private static int resumed;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent event);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        resumed = 0;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { resumed++; }
            public void onActivityPaused(Activity a) { resumed--; }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        foregroundHandler = handler;
    }

    /** Delivers a push; returns the notification as displayed, or null when it was not displayed. */
    public static OSNotification receive(String title, String body, JSONObject additionalData) throws Exception {
        OSNotification notification = new OSNotification(title, body, additionalData);
        Bundle meta = appContext.getPackageManager()
                .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String extender = meta == null ? null : meta.getString("com.onesignal.NotificationServiceExtension");
        if (extender != null) {
            OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
            ((OSRemoteNotificationReceivedHandler) Class.forName(extender).getDeclaredConstructor().newInstance())
                    .remoteNotificationReceived(appContext, event);
            notification = event.getCompleted();
        }
        if (notification != null && resumed > 0 && foregroundHandler != null) {
            OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
            foregroundHandler.notificationWillShowInForeground(event);
            notification = event.getCompleted();
        }
        return notification;
    }

    /** The user opens a displayed notification. */
    public static void open(OSNotification notification) {
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }
}
