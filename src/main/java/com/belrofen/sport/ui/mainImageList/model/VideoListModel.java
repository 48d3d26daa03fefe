/*
 * Contract for fetching a page of a game's scenes by id and reporting the result to a listener,
 * returning the subscription.
 */
package com.belrofen.sport.ui.mainImageList.model;

import rx.Subscription;

public interface VideoListModel {
  Subscription GetVideoList(int page, int count, String teamId, VideoListModelImpl.GetVideoListener listener);
}
