/*
 * Holds every argument of a pending ApiClient request while a login runs, and acts as the
 * LoginManager callback for it. When onResult arrives, it passes the saved arguments, the login
 * outcome and the reason to ApiClient.executeRequest. The request therefore resumes with the same
 * state it had before the login.
 */
package remoteconfig;

import android.app.Activity;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.login.LoginManager;

public final class DeferredApiCall implements LoginManager.LoginCallback {
   public final ApiClient owner;
   /**
    * Passed back unchanged; this class neither counts nor checks retries.
    */
   public final int retryCount;
   public final String endpoint;
   public final String secureToken;
   public final Map headers;
   public final RequestBody body;
   public final MultipartBody.Part part;
   public final boolean multipart;
   public final ApiClient.ApiClientListener callback;
   public final int timeoutSeconds;
   public final Activity activity;
   public final boolean cancelable;

   public DeferredApiCall(ApiClient owner, int retryCount, String endpoint, String secureToken, Map headers, RequestBody body, MultipartBody.Part part, boolean multipart, ApiClient.ApiClientListener callback, int timeoutSeconds, Activity activity, boolean cancelable) {
      this.owner = owner;
      this.retryCount = retryCount;
      this.endpoint = endpoint;
      this.secureToken = secureToken;
      this.headers = headers;
      this.body = body;
      this.part = part;
      this.multipart = multipart;
      this.callback = callback;
      this.timeoutSeconds = timeoutSeconds;
      this.activity = activity;
      this.cancelable = cancelable;
   }

   @Override
   public final void onResult(boolean logged, String reason) {
      // The login outcome and reason are appended after the saved arguments and passed on
      // unchanged.
      ApiClient.executeRequest(this.owner, this.retryCount, this.endpoint, this.secureToken, this.headers, this.body, this.part, this.multipart, this.callback, this.timeoutSeconds, this.activity, this.cancelable, logged, reason);
   }
}
