/*
 * Despite its name, this class holds only drawable resource ids. They cover the selected and
 * unselected category backgrounds, a profile placeholder, an input background, and the mobile,
 * code and name icons.
 */
package res;

import latest.result12th.R;

public final class Constants {
    public static final int SELECTED_BACKGROUND = R.drawable.bg_category_selected;
    public static final int UNSELECTED_BACKGROUND = R.drawable.bg_category_unselected;
    public static final int DEFAULT_PLACEHOLDER = R.drawable.ic_profile_placeholder;
    public static final int input_background = R.drawable.input_background;
    public static final int ic_mobile = R.drawable.ic_mobile;
    public static final int ic_otp = R.drawable.ic_otp;
    public static final int ic_name = R.drawable.ic_name;
}
