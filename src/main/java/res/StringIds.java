/*
 * Copies string resource ids from R into fields with the same names. They are the app name, the
 * no-account text, and the titles, subtitles, buttons and prompts for the login, code entry, name,
 * email, category and terms inputs. Renaming a field does not rename the string resource it points
 * to.
 */
package res;

import latest.result12th.R;

public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int no_account_text = R.string.no_account_text;
    public static final int category_hint = R.string.category_hint;
    public static final int login_title = R.string.login_title;
    public static final int login_subtitle = R.string.login_subtitle;
    public static final int btn_continue = R.string.btn_continue;
    public static final int otp_title = R.string.otp_title;
    public static final int otp_subtitle = R.string.otp_subtitle;
    public static final int btn_verify = R.string.btn_verify;
    public static final int name_title = R.string.name_title;
    public static final int name_subtitle = R.string.name_subtitle;
    public static final int email_title = R.string.email_title;
    public static final int category_title = R.string.category_title;
    public static final int accept_terms = R.string.accept_terms;
    public static final int enter_otp = R.string.enter_otp;
    public static final int select_category = R.string.select_category;
}
