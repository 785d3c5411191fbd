/*
 * Collects view ids from R under one class. Lower-case fields mostly keep the resource's own name,
 * while upper-case fields rename the ids. Two of the renamed ids have a prefix that differs from
 * the field name: TITLE and BACKGROUND come from the category item, and the block from
 * PROGRESS_VIEW down comes from profile_-prefixed ids. The constants hold plain ints, so any id
 * can be passed where another was meant without a compile error.
 */
package res;

import latest.result12th.R;

public final class ViewIds {
    /**
     * TITLE and BACKGROUND map to tvCategoryTitle and categoryBackground, not to ids named title
     * or background, so they must not be used as the generic tv_title.
     */
    public static final int TITLE = R.id.tvCategoryTitle;
    public static final int BACKGROUND = R.id.categoryBackground;

    public static final int container = R.id.container;

    /**
     * These auth_, password_, email_ and button ids are named after sign-in forms that use email,
     * password, a one-time code, tabs and a Google login button. Each field equals the R id of the
     * same name.
     */
    public static final int progress_layout = R.id.progress_layout;
    public static final int auth_email_edit_text = R.id.auth_email_edit_text;
    public static final int auth_password_edit_text = R.id.auth_password_edit_text;
    public static final int auth_have_account_text_view = R.id.auth_have_account_text_view;
    public static final int auth_sign_up_text_view = R.id.auth_sign_up_text_view;
    public static final int auth_no_account_text_view = R.id.auth_no_account_text_view;
    public static final int scrollable_content_layout = R.id.scrollable_content_layout;
    public static final int auth_skip_text_view = R.id.auth_skip_text_view;
    public static final int auth_action_button = R.id.auth_action_button;
    public static final int email_edit_text = R.id.email_edit_text;
    public static final int password_layout = R.id.password_layout;
    public static final int password_edit_text = R.id.password_edit_text;
    public static final int verify_button = R.id.verify_button;
    public static final int resend_button = R.id.resend_button;
    public static final int send_code_button = R.id.send_code_button;
    public static final int mobile_form_layout = R.id.mobile_form_layout;
    public static final int email_form_layout = R.id.email_form_layout;
    public static final int auth_tab_layout = R.id.auth_tab_layout;
    public static final int auth_google_login_button = R.id.auth_google_login_button;
    public static final int forget_password_text_view = R.id.forget_password_text_view;
    public static final int auth_resend_verification_text_view = R.id.auth_resend_verification_text_view;

    /**
     * These short snake-case ids belong to form sections, fields, a state spinner, a terms check
     * box, progress and error views, and two recycler views. progress_view here is
     * R.id.progress_view, which differs from PROGRESS_VIEW below.
     */
    public static final int content_view = R.id.content_view;
    public static final int form_view = R.id.form_view;
    public static final int phone_section = R.id.phone_section;
    public static final int email_section = R.id.email_section;
    public static final int profile_section = R.id.profile_section;
    public static final int bottom_section = R.id.bottom_section;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_subtitle = R.id.tv_subtitle;
    public static final int tv_skip = R.id.tv_skip;
    public static final int iv_icon = R.id.iv_icon;
    public static final int state_row = R.id.state_row;
    public static final int et_mobile = R.id.et_mobile;
    public static final int et_name = R.id.et_name;
    public static final int et_email = R.id.et_email;
    public static final int sp_state = R.id.sp_state;
    public static final int cb_terms = R.id.cb_terms;
    public static final int tv_info = R.id.tv_info;
    public static final int btn_submit = R.id.btn_submit;
    public static final int progress_view = R.id.progress_view;
    public static final int tv_error = R.id.tv_error;
    public static final int otp_view = R.id.otp_view;
    public static final int tv_hint = R.id.tv_hint;
    public static final int rv_profile = R.id.rv_profile;
    public static final int rv_list = R.id.rv_list;

    /**
     * These are the sign-in, refresh and ID-token buttons, kept under their resource names.
     */
    public static final int btn_sign_in = R.id.btn_sign_in;
    public static final int btn_refresh = R.id.btn_refresh;
    public static final int btn_id_token = R.id.btn_id_token;

    /**
     * From here on, each upper-case field maps to the matching profile_-prefixed id. For example,
     * PROGRESS_VIEW is R.id.profile_progress and EMAIL_FIELD is R.id.profile_email.
     */
    public static final int PROGRESS_VIEW = R.id.profile_progress;
    public static final int ACCOUNT_STATUS_VIEW = R.id.profile_account_status;
    public static final int EMAIL_FIELD = R.id.profile_email;
    public static final int PHONE_FIELD = R.id.profile_phone;
    public static final int NAME_FIELD = R.id.profile_name;
    public static final int ADDRESS_FIELD = R.id.profile_address;
    public static final int POSTAL_FIELD = R.id.profile_postal;
    public static final int BIRTH_DATE_FIELD = R.id.profile_birth_date;
    public static final int GENDER_FIELD = R.id.profile_gender;
    public static final int ABOUT_FIELD = R.id.profile_about;
    public static final int STATE_FIELD = R.id.profile_state;
    public static final int STATE_SPINNER = R.id.profile_state_spinner;
    public static final int PHOTO_VIEW = R.id.profile_photo;
    public static final int PHOTO_EDIT_BUTTON = R.id.profile_photo_edit;
    public static final int FEMALE_BUTTON = R.id.profile_female;
    public static final int MALE_BUTTON = R.id.profile_male;
    public static final int EDIT_BUTTON = R.id.profile_edit;
    public static final int SAVE_CONTROLS = R.id.profile_save_controls;
    public static final int GENDER_GROUP = R.id.profile_gender_group;
    public static final int CANCEL_BUTTON = R.id.profile_cancel;
    public static final int SAVE_BUTTON = R.id.profile_save;
    public static final int LOGIN_BUTTON = R.id.profile_login;
    public static final int BACK_BUTTON = R.id.profile_back;
    public static final int TITLE_VIEW = R.id.profile_title;
}
