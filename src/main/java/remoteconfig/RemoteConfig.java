/*
 * Gson model for the fetched remote config: a primary config host, a backup host and a list of
 * host sections, each a ConfigHostEntry. Any field absent from the JSON stays null.
 */
package remoteconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemoteConfig {
   @SerializedName("config_host")
   @Expose
   private String configHost;
   @SerializedName("backup_host")
   @Expose
   private String backupHost;
   @SerializedName("host_section")
   @Expose
   private List<ConfigHostEntry> hostSections;

   public String getBackupHost() {
      return this.backupHost;
   }

	public Settings getSettings(){ return null; }

   public String getConfigHost() {
      return this.configHost;
   }

   public List<ConfigHostEntry> getHostSections() {
      return this.hostSections;
   }
}
