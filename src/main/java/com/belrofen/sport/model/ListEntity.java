package com.belrofen.sport.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListEntity<T> {
  @SerializedName("list") public List<T> list = null;
}
