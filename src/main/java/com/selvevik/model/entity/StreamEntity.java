/*
 * A selectable stream option made of an id and a display title, built by Gson through the
 * no-argument constructor or directly with both values.
 */
package com.selvevik.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamEntity implements Serializable {
  @Expose
  @SerializedName("id")
  public Integer id;
  @Expose
  @SerializedName("title")
  public String title;

  public StreamEntity() {
  }

  public StreamEntity(Integer id, String title) {
    this.id = id;
    this.title = title;
  }

  public Integer getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }
}
