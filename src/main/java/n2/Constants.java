/*
 * Holds one drawable resource id as a shared constant, ERROR_ICON.
 */
package n2;

import latest.result12th.R;

public final class Constants {
    public static final int ERROR_ICON = R.drawable.ic_error;
}
