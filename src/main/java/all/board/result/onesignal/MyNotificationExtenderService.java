package all.board.result.onesignal;

import android.content.Context;

import com.onesignal.u1_2;
import com.onesignal.v2_2;

public class MyNotificationExtenderService implements v2_2.h0_2 {
    String tag = "MyNotificationExtender";

    @Override
    public void remoteNotificationReceived(Context context, u1_2 notificationEvent) {
        // Runs for every remote notification and feeds the event's c() result straight into its
        // b().
        notificationEvent.b(notificationEvent.c());
    }
}
