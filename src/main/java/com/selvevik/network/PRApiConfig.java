package com.selvevik.network;

import com.selvevik.model.PRNetworkModel;

import java.util.Map;

import u9.b_2;

import w9.o_2;
import w9.u_2;
import w9.x_2;

public interface PRApiConfig {
  /**
   * PRNetworkManager passes its host as the endpoint, with a single "data" entry in the map.
   */
  @o_2
  b_2<PRNetworkModel> postDataRequest(
      @x_2 String endpoint, @u_2 Map<String, String> data);
}
