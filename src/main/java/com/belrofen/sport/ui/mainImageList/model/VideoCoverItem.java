/*
 * One game cover: id requests its scenes, while name and cover fill its row.
 */
package com.belrofen.sport.ui.mainImageList.model;

public class VideoCoverItem {
  public String id;
  public String name;
  public String cover;
}
