package res;

import latest.result12th.R;

public final class LayoutIds {
    public static final int CATEGORY_ITEM = R.layout.item_category;
}
