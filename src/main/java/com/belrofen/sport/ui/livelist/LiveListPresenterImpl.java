/*
 * Fetches one page of live matches and reports progress, results and failure to a CommonListView
 * on the main thread. The caller owns the returned subscription and is the one to unsubscribe it
 * when the view goes away.
 */
package com.belrofen.sport.ui.livelist;

import com.belrofen.sport.api.SportRequest;
import com.belrofen.sport.api.param.QueryLiveListParam;
import com.belrofen.sport.model.BasicResult;
import com.belrofen.sport.model.ListEntity;
import com.belrofen.sport.ui.mainImageList.view.CommonListView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveListPresenterImpl implements LiveListPresenter {
  private final CommonListView<LiveItem> mView;

  public LiveListPresenterImpl(CommonListView<LiveItem> view) {
    mView = view;
  }

  @Override public Subscription startGetLiveItemList(int page, int count, String league) {
    // Runs on the caller's thread before the request is subscribed.
    mView.showLoading();
    return SportRequest.getSportApi()
        .getLiveList(new QueryLiveListParam(page, count, league))
        .subscribeOn(Schedulers.io())
        .map(new Func1<BasicResult<ListEntity<LiveItem>>, ListEntity<LiveItem>>() {
          @Override public ListEntity<LiveItem> call(BasicResult<ListEntity<LiveItem>> result) {
            // Strips the envelope on the io thread, so only the page crosses to the main thread.
            return result.getdata();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ListEntity<LiveItem>>() {
          @Override public void onCompleted() {
            mView.hideLoading();
          }

          @Override public void onError(Throwable e) {
            // Loading is hidden on both paths because onCompleted does not follow an error.
            mView.hideLoading();
            mView.showLoadFailed(new Exception(e));
          }

          @Override public void onNext(ListEntity<LiveItem> entity) {
            // Passes the raw list; if the response has no list key, Gson leaves it null.
            mView.receiveItemList(entity.list);
          }
        });
  }
}
