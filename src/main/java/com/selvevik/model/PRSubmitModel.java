/*
 * Registration payload serialized by toJson: setters fill the fields, and GsonParser writes them
 * under the snake_case keys of their SerializedName annotations, with the dynamic board fields as
 * a nested list.
 */
package com.selvevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.selvevik.util.GsonParser;

import java.util.List;

/**
 * One registration as it is submitted.
 */
public class PRSubmitModel {
  @SerializedName("name")
  @Expose
  private String name;
  @SerializedName("mobile")
  @Expose
  private String mobile;
  @SerializedName("email")
  @Expose
  private String email;
  /**
   * The int fields hold 0 when their setter is never called, while unset String and list fields
   * stay null.
   */
  @SerializedName("stream_id")
  @Expose
  private int streamId;
  @SerializedName("board_id")
  @Expose
  private int boardId;
  @SerializedName("version")
  @Expose
  private int version;
  @SerializedName("application_id")
  @Expose
  private String applicationId;
  @SerializedName("app_version")
  @Expose
  private String appVersion;
  @SerializedName("timestamp")
  @Expose
  private String timestamp;
  @SerializedName("app_name")
  @Expose
  private String appName;
  /**
   * Each entry is a DynamicInputModel, written as a nested array under board_result_field.
   */
  @SerializedName("board_result_field")
  @Expose
  private List<DynamicInputModel> boardResultField;

  public void setName(String name) {
    this.name = name;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setStreamId(int streamId) {
    this.streamId = streamId;
  }

  public void setBoardId(int boardId) {
    this.boardId = boardId;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public void setApplicationId(String applicationId) {
    this.applicationId = applicationId;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  /**
   * The list is stored by reference, so changes made to it before toJson show up in the JSON.
   */
  public void setBoardResultField(List<DynamicInputModel> boardResultField) {
    this.boardResultField = boardResultField;
  }

  public String toJson() {
    // The anonymous TypeToken subclass carries the full PRSubmitModel type to GsonParser.
    return GsonParser.toJson(this, new TypeToken<PRSubmitModel>() {
    });
  }
}
