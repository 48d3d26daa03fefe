/*
 * Fetches one page of video scenes for a team and hands the result to a listener on the Android
 * main thread. The request runs on an IO thread, where the BasicResult wrapper is unwrapped and
 * each item is adjusted for the app language. The returned Subscription lets the caller cancel
 * delivery; the listener is the only way results come back.
 */
package com.belrofen.sport.ui.mainImageList.model;

import com.belrofen.sport.api.SportRequest;
import com.belrofen.sport.api.param.QueryVideoSceneListParam;
import com.belrofen.sport.application.SportApp;
import com.belrofen.sport.model.BasicResult;
import com.belrofen.sport.model.VideoListEntity;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VideoListModelImpl implements VideoListModel {

    @Override
    public Subscription GetVideoList(int page, final int count, final String teamId, final GetVideoListener listener) {
        final SportApp sportApp = SportApp.getInstance();
        // Page, count and team id go into one request object; the chain runs on Schedulers.io().
        return SportRequest.getSportApi().getVideoSceneList(new QueryVideoSceneListParam(page, count, teamId))
                .subscribeOn(Schedulers.io())
                .map(new Func1<BasicResult<VideoListEntity>, VideoListEntity>() {
                    @Override
                    public VideoListEntity call(BasicResult<VideoListEntity> listBasicResult) {
                        return listBasicResult.getdata();
                    }
                })
                .doOnNext(new Action1<VideoListEntity>() {
                    @Override
                    public void call(VideoListEntity videoList) {
                        List<VideoItem> videoItemList = videoList.list;
                        // Chinese locale: title and name are replaced by their Chinese fields only
                        // when those are non-empty, so items lacking them keep their defaults.
                        if (sportApp.isZh()) {
                            for (VideoItem item : videoItemList) {
                                if (item.title_cn != null && !item.title_cn.isEmpty()) {
                                    item.setTitle(item.title_cn);
                                }
                                if (item.name_cn != null && !item.name_cn.isEmpty()) {
                                    item.setName(item.name_cn);
                                }
                            }
                        } else {
                            // Other locales: the cover is swapped for the original cover whenever
                            // one is present.
                            for (VideoItem item : videoItemList) {
                                if (item.original_cover != null) {
                                    item.setCover(item.original_cover);
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VideoListEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A Throwable from the request, the unwrapping or the item loop, such as a
                        // null list, ends here and reaches the listener wrapped in an Exception.
                        listener.OnError(new Exception(e));
                    }

                    @Override
                    public void onNext(VideoListEntity videoList) {
                        listener.onSuccess(videoList);
                    }
                });
    }

    /**
     * Both callbacks are called on the main thread.
     */
    public interface GetVideoListener {
        void OnError(Exception e);

        void onSuccess(VideoListEntity videoList);
    }
}
