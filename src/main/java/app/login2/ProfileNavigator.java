/*
 * Opens ProfileActivity with an isOpenEditProfile flag; FLAG_ACTIVITY_NEW_TASK lets a non-activity
 * context start it.
 */
package app.login2;

import android.content.Context;
import android.content.Intent;

import com.login.activity.ProfileActivity;

public class ProfileNavigator {
    public static void openProfile(Context ctx, boolean openEdit) {
        Intent i = new Intent(ctx, ProfileActivity.class);
        i.putExtra("isOpenEditProfile", openEdit);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }
}
