/*
 * Retrofit interface for fetching the remote config by id and app version, and for the same
 * backup-config request that BackupConfigService declares.
 */
package remoteconfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigService {
   @GET("config/v2/get-config")
   Call<RemoteConfig> getConfig(@Query("id") String id, @Query("app_version") String appVersion);

   @GET("api/v1/get-new-backup-config")
   Call<RemoteConfig> getBackupConfig(@Query("application_id") String applicationId, @Query("error") String error, @Query("app_version") String appVersion);
}
