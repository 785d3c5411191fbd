package res;

import latest.result12th.R;

public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int no_account_text = R.string.no_account_text;
}
