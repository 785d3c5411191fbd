/*
 * Names the ic_logo drawable's resource id as logo.
 */
package res;

import latest.result12th.R;

public final class DrawableIds {
    public static final int logo = R.drawable.ic_logo;
}
