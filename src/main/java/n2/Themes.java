/*
 * Holds one style resource id as a shared constant, ALERT_DIALOG.
 */
package n2;

import latest.result12th.R;

public final class Themes {
    public static final int ALERT_DIALOG = R.style.DialogTheme;
}
