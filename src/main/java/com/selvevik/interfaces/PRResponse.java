/*
 * Generic result callback whose failure hook defaults to doing nothing.
 */
package com.selvevik.interfaces;

public interface PRResponse {
  interface Callback<T> {
    void onSuccess(T data);

    default void onFailure(Exception e) {
    }
  }
}
