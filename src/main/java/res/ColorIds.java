/*
 * Gives the primary dark and grey color resource ids the names status_bar and text_disabled.
 */
package res;

import latest.result12th.R;

public final class ColorIds {
    public static final int status_bar = R.color.primary_dark;
    public static final int text_disabled = R.color.pr_grey;
}
