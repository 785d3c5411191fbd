/*
 * Retrofit interface for fetching a backup RemoteConfig, sending the application id, an error text
 * and the app version as query parameters.
 */
package remoteconfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BackupConfigService {
   @GET("api/v1/get-new-backup-config")
   Call<RemoteConfig> getBackupConfig(@Query("application_id") String applicationId, @Query("error") String error, @Query("app_version") String appVersion);
}
