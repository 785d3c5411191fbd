/*
 * Gson model for the common response envelope: a status string, a free-form data payload and a
 * call_config string. ApiCallHandler treats a status of success, in any letter case, as the
 * success signal.
 */
package remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
   @SerializedName("status")
   @Expose
   private String status;
   @SerializedName("data")
   @Expose
   private Object data;
   @SerializedName("call_config")
   @Expose
   private String callConfig;

   public String getCallConfig() {
      return this.callConfig;
   }

   public Object getData() {
      return this.data;
   }

   public String getStatus() {
      return this.status;
   }
}
