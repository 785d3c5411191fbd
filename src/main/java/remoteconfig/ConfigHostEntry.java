/*
 * Gson model for one host section of the remote config: a title, a host, a connect_to_host value
 * and the API hosts under it.
 */
package remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigHostEntry {
   @SerializedName("title")
   @Expose
   private String title;
   @SerializedName("host")
   @Expose
   private String host;
   @SerializedName("connect_to_host")
   @Expose
   private String connectToHost;
   /**
    * The JSON key api_host holds an array here, parsed into ApiInfo entries; the list is null when
    * the key is absent.
    */
   @SerializedName("api_host")
   @Expose
   private List<ApiInfo> apiHosts;

   public List<ApiInfo> getApiHosts() {
      return this.apiHosts;
   }

   public String getConnectToHost() {
      return this.connectToHost;
   }

   public String getHost() {
      return this.host;
   }

   public String getTitle() {
      return this.title;
   }
}
