/*
 * Names the AppTheme style's resource id as defaultTheme.
 */
package res;

import latest.result12th.R;

public final class ThemeRes {
    public static final int defaultTheme = R.style.AppTheme;
}
