/*
 * Builds a Retrofit instance with Gson conversion on an OkHttp client whose interceptors add auth
 * headers, optionally sign each request and optionally log full bodies. buildRetrofit picks the
 * security key, createClientBuilder sets the timeouts and interceptors, and addAuthHeaders runs
 * per request inside the chain. Interceptors run in the order they are added, so the signing and
 * logging stages see the auth headers already set.
 */
package remoteconfig;

import android.text.TextUtils;

import com.config.ConfigProvider;
import com.config.util.CryptoUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import signing.SignatureInterceptor;
import signing.SignatureProvider;

public class ApiClientFactory {
   
   /**
    * Shared by every client this factory builds; BODY level logs headers and bodies, with the
    * headers listed below shown redacted.
    */
   private static final HttpLoggingInterceptor loggingInterceptor = 
      new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

   // Keep credentials out of the request log.
   static {
      loggingInterceptor.redactHeader("Authorization");
      loggingInterceptor.redactHeader("Authorization-Enc");
      loggingInterceptor.redactHeader("X-Access-Token");
      loggingInterceptor.redactHeader("X-Secure-Token");
   }

   public static Retrofit buildRetrofit(String baseUrl, String accessToken, String secureToken, 
                                        SignatureProvider signatureProvider, int timeoutSeconds, boolean enableLogging) {
      try {
         // An empty or null secureToken falls back to an encrypted device UUID from the app
         // context, so Authorization-Enc is sent unless that fallback is empty too.
         String securityKey = TextUtils.isEmpty(secureToken) ? CryptoUtil.getEncryptedUuid(ConfigProvider.appContext) : secureToken;
         
         Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create());
            
         OkHttpClient.Builder clientBuilder = createClientBuilder(accessToken, securityKey, enableLogging, signatureProvider, timeoutSeconds);
         retrofitBuilder.client(clientBuilder.build());
         
         return retrofitBuilder.build();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static OkHttpClient.Builder createClientBuilder(String bearerToken, String secureTokenValue, boolean enableLogging, 
                                                           SignatureProvider signatureProvider, int timeoutSeconds) {
      SignatureInterceptor signatureInterceptor = null;
      
      if (signatureProvider != null) {
         signatureInterceptor = new SignatureInterceptor(signatureProvider);
      }
      
      // One value sets the connect, read and write limits alike; 30 gives each stage up to 30
      // seconds.
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
         .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
         .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
         .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
         .addInterceptor((Interceptor.Chain chain) -> addAuthHeaders(secureTokenValue, bearerToken, chain));

      if (signatureInterceptor != null) {
         clientBuilder.addInterceptor(signatureInterceptor);
      }

      if (enableLogging) {
         clientBuilder.addInterceptor(loggingInterceptor);
      }

      return clientBuilder;
   }

   /**
    * header() replaces any header of the same name already on the request rather than adding a
    * second one.
    */
   private static Response addAuthHeaders(String securityKey, String bearerToken, Interceptor.Chain chain) throws IOException {
      Request originalRequest = chain.request();
      Request.Builder requestBuilder;
      
      if (TextUtils.isEmpty(securityKey)) {
         requestBuilder = originalRequest.newBuilder()
            .header("Authorization", bearerToken);
      } else {
         requestBuilder = originalRequest.newBuilder()
            .header("Authorization", bearerToken)
            .header("Authorization-Enc", securityKey);
      }
      
      // Re-applies the original method and body so the rebuilt request keeps the same verb and
      // payload.
      requestBuilder.method(originalRequest.method(), originalRequest.body());
      Request modifiedRequest = requestBuilder.build();
      return chain.proceed(modifiedRequest);
   }
}
