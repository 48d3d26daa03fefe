/*
 * A Parcelable pair of a league's key and its name, so a list of leagues can travel in fragment
 * arguments.
 */
package com.belrofen.sport.ui.livelist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A league of the live category: league is its key in the live list request, name its tab's title.
 */
public class League implements Parcelable {
  public String league;
  public String name;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(league);
    dest.writeString(name);
  }

  /**
   * Fields are read back in the same order that writeToParcel writes them; reordering either side
   * would swap the two strings.
   */
  protected League(Parcel in) {
    league = in.readString();
    name = in.readString();
  }

  /**
   * Parcelable needs this creator; Bundle.getParcelable uses it to rebuild a League.
   */
  public static final Parcelable.Creator<League> CREATOR = new Parcelable.Creator<League>() {
    @Override public League createFromParcel(Parcel source) {
      return new League(source);
    }

    @Override public League[] newArray(int size) {
      return new League[size];
    }
  };
}
