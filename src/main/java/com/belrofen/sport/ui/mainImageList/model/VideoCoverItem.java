package com.belrofen.sport.ui.mainImageList.model;

/**
 * A game's cover in a category; id asks for the game's scenes.
 */
public class VideoCoverItem {
  public String id;
  public String name;
  public String cover;
}
