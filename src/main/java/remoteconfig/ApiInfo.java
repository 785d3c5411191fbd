/*
 * Gson model for one named API host, mapping the JSON fields api_name and api_host; it has getters
 * only and is filled by deserialization.
 */
package remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiInfo {
   @SerializedName("api_name")
   @Expose
   private String apiName;
   @SerializedName("api_host")
   @Expose
   private String apiHost;

   public String getApiHost() {
      return this.apiHost;
   }

   public String getApiName() {
      return this.apiName;
   }
}
