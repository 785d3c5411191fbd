/*
 * Gson target for login-screen settings: four integer values, two URL strings and a json_data
 * value kept as an unparsed string. The class has only getters, so it is filled by
 * deserialization; any key that is absent leaves 0 or null.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginConfig {

    @Expose
    @SerializedName(value = "login_splash")
    private int loginSplash;
    @Expose
    @SerializedName(value = "login_skip")
    private int loginSkip;
    @Expose
    @SerializedName(value = "login_type")
    private int loginType;
    @Expose
    @SerializedName(value = "sms_resend_time")
    private int smsResendTime;
    @Expose
    @SerializedName(value = "login_url_terms")
    private String loginUrlTerms;
    @Expose
    @SerializedName(value = "login_url_privacy_policy")
    private String loginUrlPrivacyPolicy;
    /**
     * The content stays a raw string here; any parsing of it is left to the caller.
     */
    @Expose
    @SerializedName(value = "json_data")
    private String jsonData;

    public LoginConfig() {
    }

    public String getJsonData() {
        return jsonData;
    }

    public int getLoginSkip() {
        return loginSkip;
    }

    public int getLoginSplash() {
        return loginSplash;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getSmsResendTime() {
        return smsResendTime;
    }

    public String getLoginUrlPrivacyPolicy() {
        return loginUrlPrivacyPolicy;
    }

    public String getLoginUrlTerms() {
        return loginUrlTerms;
    }
}
