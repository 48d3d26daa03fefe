package com.belrofen.sport.api;

import com.belrofen.sport.api.param.QueryCategoriesParam;
import com.belrofen.sport.api.param.QueryLiveListParam;
import com.belrofen.sport.api.param.QueryVideoListParam;
import com.belrofen.sport.api.param.QueryVideoSceneListParam;
import com.belrofen.sport.model.BasicResult;
import com.belrofen.sport.model.ListEntity;
import com.belrofen.sport.model.LiveCategoryEntity;
import com.belrofen.sport.model.VideoListEntity;
import com.belrofen.sport.ui.livelist.LiveItem;
import com.belrofen.sport.ui.mainImageList.model.VideoCoverItem;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * feed流API
 */
public interface SportApi {
    /**
     * 获取主页信息
     */
    @GET("sports/today/api/GetCategoryLive")
    Observable<BasicResult<LiveCategoryEntity>> getVideoCategories(@QueryMap QueryCategoriesParam param);

    /**
     * Fetches the game cover list.
     */
    @GET("sports/today/api/GetGameList")
    Observable<BasicResult<ListEntity<VideoCoverItem>>> getVideoList(@QueryMap QueryVideoListParam param);

    /**
     * Fetches the scenes of a game.
     */
    @GET("sports/today/api/GetGameScene")
    Observable<BasicResult<VideoListEntity>> getVideoSceneList(@QueryMap QueryVideoSceneListParam param);

    /**
     * 获取直播列表
     */
    @GET("sports/today/api/getlive")
    Observable<BasicResult<ListEntity<LiveItem>>> getLiveList(@QueryMap QueryLiveListParam param);
}
