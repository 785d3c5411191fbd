/*
 * Holds remote configuration flags that Gson fills from JSON. Only fields marked @Expose are read,
 * and each uses the key named in its @SerializedName. Keys missing from the JSON leave the initial
 * false or 0 in place.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigData implements Serializable {
    @Expose
    @SerializedName("api_type_login_limit_enable")
    private boolean apiLoginLimitEnabled = false;

    @Expose
    @SerializedName("safety_net_enable")
    private boolean safetyNetEnabled = false;

    @Expose
    @SerializedName("single_api_call_limit_time")
    private int singleApiCallLimitTime = 0;


    public SerializableBase getDefaults() {
        return null;
    }

    public int getSingleApiCallLimitTime() {
        return singleApiCallLimitTime;
    }

    public boolean isApiLoginLimitEnabled() {
        return apiLoginLimitEnabled;
    }

}
