/*
 * One scene of a game, read from the response; the list shows its title and cover, and the player
 * plays its url.
 */
package com.belrofen.sport.ui.mainImageList.model;

public class VideoItem {
  public String title;
  public String name;
  public String cover;
  public String url;
  public String title_cn;
  public String name_cn;
  public String original_cover;

  public void setTitle(String title) {
    this.title = title;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }
}
