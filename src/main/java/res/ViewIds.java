package res;

import latest.result12th.R;

public final class ViewIds {
    public static final int TITLE = R.id.tvCategoryTitle;
    public static final int BACKGROUND = R.id.categoryBackground;
}
