/*
 * Retrofit contract for a single POST whose full URL is given on each call, with the map sent as
 * query parameters.
 */
package com.selvevik.network;

import com.selvevik.model.PRNetworkModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PRApiConfig {
  @POST
  Call<PRNetworkModel> postDataRequest(
      @Url String endpoint, @QueryMap Map<String, String> data);
}
