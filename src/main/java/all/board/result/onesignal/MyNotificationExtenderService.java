package all.board.result.onesignal;

import android.content.Context;

import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class MyNotificationExtenderService implements OneSignal.OSRemoteNotificationReceivedHandler {
    String tag = "MyNotificationExtender";

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationEvent) {
        // Runs for every remote notification and feeds the event's notification straight into
        // complete().
        notificationEvent.complete(notificationEvent.getNotification());
    }
}
