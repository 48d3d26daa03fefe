/*
 * A response envelope; its data field holds the payload that Gson reads from the response JSON.
 */
package com.belrofen.sport.model;

public class BasicResult<T> {
  private T data;

  public T getdata() {
    return data;
  }
}
