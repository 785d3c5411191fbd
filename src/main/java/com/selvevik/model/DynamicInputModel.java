/*
 * A Gson-mapped form field holding an id, a title, an integer input kind and the entered value as
 * a string. It is Serializable, so it can be passed as a whole object. toJson renders it either
 * through GsonParser's parser, which keeps only exposed fields and writes nulls, or through the
 * shared plain Gson instance.
 */
package com.selvevik.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.selvevik.util.GsonParser;

import java.io.Serializable;

public class DynamicInputModel implements Serializable {

  @SerializedName("id")
  @Expose
  private int id;
  @SerializedName("title")
  @Expose
  private String title;
  @SerializedName("input_type")
  @Expose
  private int inputType;
  @SerializedName("input_data")
  @Expose
  private String inputData;

  public int getId() {
    return id;
  }

  public String getInputData() {
    return inputData;
  }

  public int getInputType() {
    return inputType;
  }

  public String getTitle() {
    return title;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInputData(String inputData) {
    this.inputData = inputData;
  }

  public void setInputType(int inputType) {
    this.inputType = inputType;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Both paths emit the same four fields, since all of them are exposed. The TypeToken path also
   * writes null fields as explicit nulls, and it returns an empty string if serialization throws.
   * Plain Gson leaves null fields out.
   */
  public String toJson(boolean useGsonTypeToken) {
    if (useGsonTypeToken) {
      return GsonParser.toJson(this, new TypeToken<DynamicInputModel>() {
      });
    }

    Gson gson = GsonParser.getGson();
    return gson.toJson(this, DynamicInputModel.class);
  }
}
