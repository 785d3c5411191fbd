/*
 * A response envelope that Retrofit's Gson converter fills from the registration post. It holds a
 * status string, which PRNetworkManager compares case-insensitively with "success", an untyped
 * data payload and a call_config string.
 */
package com.selvevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PRNetworkModel {

  @SerializedName("status")
  @Expose
  private String status;
  @SerializedName("data")
  @Expose
  private Object data;
  @SerializedName("call_config")
  @Expose
  private String call_config;
  public String getCall_config() {
    return call_config;
  }

  public Object getData() {
    return data;
  }

  public String getStatus() {
    return status;
  }

  public void setCall_config(String call_config) {
    this.call_config = call_config;
  }
  public void setData(Object data) {
    this.data = data;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
