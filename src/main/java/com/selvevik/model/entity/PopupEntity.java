/*
 * Text for the success popup: a title, a description and a button label, which PRAlertUtil places
 * into its dialog views.
 */
package com.selvevik.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupEntity implements Serializable {
  @Expose
  @SerializedName("title")
  public String title;
  @Expose
  @SerializedName("description")
  public String description;
  @Expose
  @SerializedName("submit_btn_text")
  public String submitBtnText;

  public String getDescription() {
    return description;
  }

  public String getSubmitBtnText() {
    return submitBtnText;
  }

  public String getTitle() {
    return title;
  }
}
