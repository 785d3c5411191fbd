/*
 * Names the progress activity layout's resource id as activityLayout.
 */
package res;

import latest.result12th.R;

public final class LayoutRes {
    public static final int activityLayout = R.layout.activity_progress;
}
