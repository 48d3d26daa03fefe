package com.belrofen.sport.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer; data stays null when the response omits it.
 */
public class BasicResult<T> {
  @SerializedName("data") private T data;

  public T getdata() {
    return data;
  }
}
