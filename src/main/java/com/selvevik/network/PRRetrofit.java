/*
 * Builds a Retrofit client with a Gson converter over an OkHttp client that adds authorization
 * headers to every request. When PreRegistration's autoSubmit flag is set, the client also logs
 * full request and response bodies. getClient returns null instead of throwing if any step fails.
 */
package com.selvevik.network;

import android.text.TextUtils;

import com.selvevik.PreRegistration;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PRRetrofit {
  private static final HttpLoggingInterceptor loggingInterceptor =
      new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

  /**
   * Sends Authorization with an empty value and no Authorization-Enc header.
   */
  public static Retrofit getClient(String baseUrl) {
    return getClient(baseUrl, "", null);
  }

  public static Retrofit getClient(String baseUrl, String xAuth, String xAuthEnc) {
    final Retrofit retrofit;

    try {
      // Retrofit rejects base URLs without a trailing slash, so a base ending in "/api" becomes
      // "/api/". A null baseUrl throws here and ends up as a null return.
      if (!baseUrl.endsWith("/")) {
        baseUrl = baseUrl + "/";
      }

      // A new OkHttp client and Retrofit instance are built on every call; nothing is cached.
      retrofit = new Retrofit.Builder().baseUrl(baseUrl)
          .addConverterFactory(
              GsonConverterFactory.create()
          )
          .client(getHttpClient(xAuth, xAuthEnc, PreRegistration.getInstance().autoSubmit).build())
          .build();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return retrofit;
  }

  private static OkHttpClient.Builder getHttpClient(String xAuth, String xAuthEnc, boolean loggingEnabled) {
    OkHttpClient.Builder httpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
      @Override public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request;
        // Authorization-Enc is added only when xAuthEnc is non-empty. Authorization is always set,
        // replacing any earlier value, and the request keeps its method and body.
        if (!TextUtils.isEmpty(xAuthEnc)) {
          request = original.newBuilder().header("Authorization", xAuth).header("Authorization-Enc", xAuthEnc).method(original.method(), original.body()).build();
        } else {
          request = original.newBuilder().header("Authorization", xAuth).method(original.method(), original.body()).build();
        }
        return chain.proceed(request);
      }
    });

    // The logging interceptor is one shared static instance set to BODY level, so whole payloads
    // reach the log.
    if (loggingEnabled) {
      httpClient.addInterceptor(loggingInterceptor);
    }

    return httpClient;
  }
}
