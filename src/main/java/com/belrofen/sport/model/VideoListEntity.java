/*
 * Gson-mapped game scene response with three lists under the JSON keys "list", "pics" and "news",
 * each null when its key is absent.
 */
package com.belrofen.sport.model;

import com.google.gson.annotations.SerializedName;
import com.belrofen.sport.ui.mainImageList.model.VideoItem;

import java.util.List;

public class VideoListEntity {
  @SerializedName("list")
  public List<VideoItem> list = null;

  @SerializedName("pics")
  public List<PicItem> pics = null;

  @SerializedName("news")
  public List<NewsItem> news = null;
}
