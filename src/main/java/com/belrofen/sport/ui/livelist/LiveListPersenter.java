package com.belrofen.sport.ui.livelist;

import rx.Subscription;

public interface LiveListPersenter {
  Subscription startGetLiveItemList(int page, int count, String league);
}
