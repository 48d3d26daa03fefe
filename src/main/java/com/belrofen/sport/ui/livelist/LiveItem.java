/*
 * A serializable match record that Gson fills from the live list response; it is passed whole to
 * LiveActivity as an intent extra.
 */
package com.belrofen.sport.ui.livelist;

import java.io.Serializable;

/**
 * A live match: day "yyyy-MM-dd HH:mm:ss", start_time "HH:mm", state 0 coming, 1 live, 2 replay.
 */
public class LiveItem implements Serializable {
  private String title;
  private String league;
  private String day;
  private String start_time;
  private String icon_url;
  private String url;
  /**
   * If the response omits state, Gson leaves Java's default of 0.
   */
  private int state;

  public String getTitle() {
    return title;
  }

  public String getLeague() {
    return league;
  }

  public String getDay() {
    return day;
  }

  public String getStart_time() {
    return start_time;
  }

  public String getIcon_url() {
    return icon_url;
  }

  public String getUrl() {
    return url;
  }

  public int getState() {
    return state;
  }
}
