/*
 * Integer codes for field input kinds, kept only in source.
 */
package com.selvevik.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FieldInputType {
  int number = 2;
  int text = 1;
}
