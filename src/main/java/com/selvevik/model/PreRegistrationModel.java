/*
 * Registration screen configuration read from JSON: the titles, the URL to post to, an active
 * flag, a success popup, the selectable streams and the dynamic input fields. Copies come from
 * getClone, and the stream list can be rendered back to JSON through GsonParser's Expose-only
 * parser.
 */
package com.selvevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.selvevik.model.entity.PopupEntity;
import com.selvevik.model.entity.StreamEntity;
import com.selvevik.util.GsonParser;

import java.io.Serializable;
import java.util.List;

public class PreRegistrationModel implements Serializable, Cloneable {

  @SerializedName("id")
  @Expose
  private Integer id;
  /**
   * Gson accepts any of the three keys for this field; if several appear in one object, the last
   * one read wins.
   */
  @SerializedName(
      alternate = { "sub_title", "registration_text" },
      value = "subTitle"
  )
  @Expose
  private String subTitle;

  /**
   * As with subTitle, the JSON may name the endpoint "requestApi", "request_api" or "post_url".
   */
  @SerializedName(
      alternate = { "request_api", "post_url" },
      value = "requestApi"
  )
  @Expose
  private String requestApi;

  /**
   * Kept as an int flag; isRegistrationFormActive treats only the value 1 as active, so 0, 2 or a
   * missing key all mean inactive.
   */
  @SerializedName("is_registration_form_active")
  @Expose
  private int isRegistrationFormActive;
  @SerializedName("title")
  @Expose
  private String title;
  @SerializedName("popup")
  @Expose
  public PopupEntity popup;
  @SerializedName("streams")
  @Expose
  public List<StreamEntity> streams = null;

  @SerializedName("board_result_field")
  @Expose
  private List<DynamicInputModel> inputFields = null;

  @SerializedName("registration_btn_title")
  @Expose
  private String registrationBtnTitle;

  /**
   * Object.clone makes a shallow copy, so the clone shares the same popup, stream list and input
   * field list as the source.
   */
  @Override protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Since the class implements Cloneable, the catch branch is not expected to run; if it did, the
   * caller would get an empty model, not null.
   */
  public PreRegistrationModel getClone() {
    try {
      return (PreRegistrationModel) this.clone();
    } catch (CloneNotSupportedException e) {

      return new PreRegistrationModel();
    }
  }

  /**
   * Unboxes the Integer id, so it throws NullPointerException when id was never set or was absent
   * from the JSON.
   */
  public int getId() {
    return id;
  }

  public List<DynamicInputModel> getInputFields() {
    return inputFields;
  }

  public int getIsRegistrationFormActive() {
    return isRegistrationFormActive;
  }

  public PopupEntity getPopup() {
    return popup;
  }

  public String getRegistrationBtnTitle() {
    return registrationBtnTitle;
  }

  public String getRequestApi() {
    return requestApi;
  }

  public List<StreamEntity> getStreams() {
    return streams;
  }

  /**
   * Returns "null" when streams is null, and an empty string if Gson throws.
   */
  public String getStreamsJson() {
    return GsonParser.toJson(getStreams(), new TypeToken<List<StreamEntity>>() {
    });
  }

  public String getSubTitle() {
    return subTitle;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Example: a stored value of 1 gives true, and 0 or 2 give false.
   */
  public boolean isRegistrationFormActive() {
    return isRegistrationFormActive == 1;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInputFields(List<DynamicInputModel> inputFields) {
    this.inputFields = inputFields;
  }

  public void setIsRegistrationFormActive(int isRegistrationFormActive) {
    this.isRegistrationFormActive = isRegistrationFormActive;
  }

  public void setPopup(PopupEntity popup) {
    this.popup = popup;
  }

  public void setRegistrationBtnTitle(String registrationBtnTitle) {
    this.registrationBtnTitle = registrationBtnTitle;
  }

  public void setRequestApi(String requestApi) {
    this.requestApi = requestApi;
  }

  public void setStreams(List<StreamEntity> streams) {
    this.streams = streams;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
