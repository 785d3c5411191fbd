/*
 * Exposes the secondary text color's resource id under an upper-case constant name.
 */
package res;

import latest.result12th.R;

public final class Colors {
    public static final int TEXT_SECONDARY = R.color.text_secondary;
}
