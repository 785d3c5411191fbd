package res;

import latest.result12th.R;

public final class Constants {
    public static final int SELECTED_BACKGROUND = R.drawable.bg_category_selected;
    public static final int UNSELECTED_BACKGROUND = R.drawable.bg_category_unselected;
    public static final int DEFAULT_PLACEHOLDER = R.drawable.ic_profile_placeholder;
}
