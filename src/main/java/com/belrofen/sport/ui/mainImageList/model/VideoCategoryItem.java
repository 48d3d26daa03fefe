/*
 * A Parcelable video category: a display name, an English name, and the tag sent as the video list
 * query.
 */
package com.belrofen.sport.ui.mainImageList.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCategoryItem implements Parcelable {
  public String name;
  public String name_en;
  public String tag;

  public String getName() {
    return name;
  }

  public String getTag() {
    return tag;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(name_en);
    dest.writeString(tag);
  }

  /**
   * Reads the three strings in the order writeToParcel wrote them: name, then name_en, then tag.
   */
  protected VideoCategoryItem(Parcel in) {
    name = in.readString();
    name_en = in.readString();
    tag = in.readString();
  }

  /**
   * Parcelable needs this creator; getParcelable on fragment arguments uses it to rebuild the
   * category.
   */
  public static final Parcelable.Creator<VideoCategoryItem> CREATOR = new Parcelable.Creator<VideoCategoryItem>() {
    @Override public VideoCategoryItem createFromParcel(Parcel source) {
      return new VideoCategoryItem(source);
    }

    @Override public VideoCategoryItem[] newArray(int size) {
      return new VideoCategoryItem[size];
    }
  };
}
