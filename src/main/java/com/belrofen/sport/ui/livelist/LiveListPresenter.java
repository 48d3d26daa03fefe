/*
 * Contract for starting a live list request; it hands back the subscription so the caller can
 * cancel it.
 */
package com.belrofen.sport.ui.livelist;

import rx.Subscription;

public interface LiveListPresenter {
  Subscription startGetLiveItemList(int page, int count, String league);
}
