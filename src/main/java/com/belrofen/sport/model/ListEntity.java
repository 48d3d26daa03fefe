/*
 * Payload that holds one page of items under the response's list key.
 */
package com.belrofen.sport.model;

import java.util.List;

public class ListEntity<T> {
  public List<T> list;
}
