/*
 * Gson-mapped response holding the category list (JSON "list") and the league list (JSON "live"),
 * made Parcelable by writing both lists in a fixed order.
 */
package com.belrofen.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.belrofen.sport.ui.livelist.League;
import com.belrofen.sport.ui.mainImageList.model.VideoCategoryItem;

import java.util.List;

public class LiveCategoryEntity implements Parcelable {
  @SerializedName("list") public List<VideoCategoryItem> list = null;
  @SerializedName("live") public List<League> leagueList = null;

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes list then leagueList; the Parcel constructor must read them back in this same order,
   * each with its matching CREATOR.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(list);
    dest.writeTypedList(leagueList);
  }

  public LiveCategoryEntity() {
  }

  protected LiveCategoryEntity(Parcel in) {
    list = in.createTypedArrayList(VideoCategoryItem.CREATOR);
    leagueList = in.createTypedArrayList(League.CREATOR);
  }

  public static final Parcelable.Creator<LiveCategoryEntity> CREATOR = new Parcelable.Creator<LiveCategoryEntity>() {
    @Override public LiveCategoryEntity createFromParcel(Parcel source) {
      return new LiveCategoryEntity(source);
    }

    @Override public LiveCategoryEntity[] newArray(int size) {
      return new LiveCategoryEntity[size];
    }
  };
}
