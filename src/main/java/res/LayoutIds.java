/*
 * Names four layout resource ids: the category item, the profile fragment, and the anonymous auth
 * and mobile login activity layouts.
 */
package res;

import latest.result12th.R;

public final class LayoutIds {
    public static final int CATEGORY_ITEM = R.layout.item_category;
    public static final int PROFILE_LAYOUT = R.layout.fragment_profile;
    public static final int activity_anonymous_auth = R.layout.activity_anonymous_auth;
    public static final int activity_login_mobile = R.layout.activity_login_mobile;
}
