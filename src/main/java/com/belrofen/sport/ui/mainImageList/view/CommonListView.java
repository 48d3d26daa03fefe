/*
 * Callbacks a list screen gives its loaders: progress, failure, a page of typed items, or a game's
 * scene list.
 */
package com.belrofen.sport.ui.mainImageList.view;

import com.belrofen.sport.model.VideoListEntity;

import java.util.List;

public interface CommonListView<T> {
  void showLoading();

  void hideLoading();

  void showLoadFailed(Exception e);

  void receiveListMore(VideoListEntity listMore);

  void receiveItemList(List<T> listMore);
}
