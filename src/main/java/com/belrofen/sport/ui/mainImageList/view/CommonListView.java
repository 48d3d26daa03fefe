package com.belrofen.sport.ui.mainImageList.view;

import com.belrofen.sport.model.VideoListEntity;

import java.util.List;

/**
 * A screen that shows a paged list: receiveItemList gets a page of T, receiveListMore a game's
 * scenes.
 */
public interface CommonListView<T> {
  void showLaoding();

  void hideLoading();

  void showLoadFaild(Exception e);

  void receiveListMore(VideoListEntity listMore);

  void receiveItemList(List<T> listMore);
}
