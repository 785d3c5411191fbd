/*
 * Request body for sending a mobile number with an app hash, serialized through JsonParser under
 * the keys "mobile_number" and "app_hash".
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.util.JsonParser;

public class OtpRequest {
    @Expose
    @SerializedName(value = "mobile_number")
    private String mobileNumber;
    @Expose
    @SerializedName(value = "app_hash")
    private String appHash;

    public OtpRequest() {

    }

    public OtpRequest(String mobileNumber, String appHash) {
        this.mobileNumber = mobileNumber;
        this.appHash = appHash;
    }

    /**
     * Builds a throwaway instance and serializes it, so callers get the JSON string directly
     * without keeping the object.
     */
    public static String toJson(String mobileNumber, String appHash) {
        return JsonParser.toJson(new OtpRequest(mobileNumber, appHash), OtpRequest.class);
    }


}
