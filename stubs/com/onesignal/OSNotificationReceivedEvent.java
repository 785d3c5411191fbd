// Stand-in for the OneSignal push SDK: a notification handed to a handler, which completes it with
// the notification to display (null: don't display).
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private OSNotification completed;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        completed = notification;
    }

    OSNotification getCompleted() {
        return completed;
    }
}
