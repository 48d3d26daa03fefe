/*
 * Lists the game covers of one video category page by page. When a cover is tapped, the same
 * RecyclerView switches to that game's scenes and the first one plays. The adapter set on the list
 * is the mode: cover paging and back handling both check it. Covers come from SportRequest, page
 * by page into mCoverList; scenes come from VideoListModelImpl into mSceneList. Both requests join
 * mCompositeSubscription. Pulling to refresh restarts cover paging at page 0 and cancels requests
 * still in flight.
 */
package com.belrofen.sport.ui.mainImageList.widget.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrofen.sport.R;
import com.belrofen.sport.adapter.ViewHolder;
import com.belrofen.sport.adapter.recyclerview.CommonAdapter;
import com.belrofen.sport.api.SportRequest;
import com.belrofen.sport.api.param.QueryVideoListParam;
import com.belrofen.sport.commonView.BaseFragment;
import com.belrofen.sport.model.BasicResult;
import com.belrofen.sport.model.ListEntity;
import com.belrofen.sport.model.VideoListEntity;
import com.belrofen.sport.ui.MainActivity;
import com.belrofen.sport.ui.mainImageList.model.VideoCategoryItem;
import com.belrofen.sport.ui.mainImageList.model.VideoCoverItem;
import com.belrofen.sport.ui.mainImageList.model.VideoItem;
import com.belrofen.sport.ui.mainImageList.model.VideoListModelImpl;
import com.belrofen.sport.ui.mainImageList.view.CommonListView;
import com.belrofen.sport.utils.ImageUtils;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A category's game covers; a tapped cover's scenes take their place, the first in the player.
 */
public class VideoCoverListFragment extends BaseFragment implements
    CommonListView<VideoCoverItem>, SwipeRefreshLayout.OnRefreshListener {
  private static final String CATEGORY = "CATEGORY";
  /**
   * Page size for both requests; when a cover page comes back with fewer items, paging stops.
   */
  public static final int PAGE_COUNT = 20;

  public SwipeRefreshLayout mSwipeRefreshLayout;
  public View grayCover;
  public TextView videoTitle;
  private RecyclerView mRecyclerView;
  private JCVideoPlayerStandard mPlayer;

  /**
   * Zero-based index of the cover page last requested; it is raised before a load and lowered
   * again on failure.
   */
  private int mCurrentPage;
  /**
   * Both lists are shared with their adapters by reference, so they are only cleared and refilled,
   * never replaced.
   */
  private List<VideoCoverItem> mCoverList = new ArrayList<>();
  private List<VideoItem> mSceneList = new ArrayList<>();
  private CommonAdapter<VideoCoverItem> mCoverAdapter;
  private CommonAdapter<VideoItem> mSceneAdapter;

  public static VideoCoverListFragment newInstance(VideoCategoryItem item) {
    VideoCoverListFragment f = new VideoCoverListFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(CATEGORY, item);
    f.setArguments(bundle);
    return f;
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_video_cover_list;
  }

  @Override protected void initView() {
    mSwipeRefreshLayout = rootView.findViewById(R.id.sw_layout);
    mRecyclerView = rootView.findViewById(R.id.receiverview);
    grayCover = rootView.findViewById(R.id.gray_cover);
    videoTitle = rootView.findViewById(R.id.video_title);
    mPlayer = rootView.findViewById(R.id.video_player);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mRecyclerView.addOnScrollListener(mOnScrollListener);

    // Both adapters inflate the same row layout; they differ only in what fills the row and what a
    // tap does.
    mCoverAdapter = new CommonAdapter<VideoCoverItem>(mContext, R.layout.view_video_item, mCoverList) {
      @Override public void convert(ViewHolder holder, final VideoCoverItem item) {
        bind(holder, item.name, item.cover, new View.OnClickListener() {
          @Override public void onClick(View v) {
            showScenes(item);
          }
        });
      }
    };
    mSceneAdapter = new CommonAdapter<VideoItem>(mContext, R.layout.view_video_item, mSceneList) {
      @Override public void convert(ViewHolder holder, final VideoItem item) {
        bind(holder, item.title, item.cover, new View.OnClickListener() {
          @Override public void onClick(View v) {
            playScene(item);
          }
        });
      }
    };
    // Covers show first; having this adapter on the list means cover mode.
    mRecyclerView.setAdapter(mCoverAdapter);

    // The player's fullscreen hides the app's chrome, and its way back shows it again. The callback
    // is the player's only one, so it outlives this fragment.
    JCVideoPlayer.setJcUserAction(new JCUserAction() {
      @Override public void onEvent(int type, String url, int screen, Object... objects) {
        // isAdded rules out events that come after the fragment is detached, when getActivity
        // would be null; the cast assumes the host is MainActivity.
        if (isAdded() && type == ON_ENTER_FULLSCREEN) {
          ((MainActivity) getActivity()).enterFullscreen();
        } else if (isAdded() && type == ON_QUIT_FULLSCREEN) {
          ((MainActivity) getActivity()).exitFullscreen();
        }
      }
    });
  }

  @Override protected void initData() {
    loadCovers();
  }

  /**
   * Requests page mCurrentPage for the category's tag; receiveItemList decides whether the page
   * replaces the covers or is appended to them.
   */
  private void loadCovers() {
    showLoading();
    mCompositeSubscription.add(SportRequest.getSportApi()
        .getVideoList(new QueryVideoListParam(mCurrentPage, PAGE_COUNT, ((VideoCategoryItem) getArguments().getParcelable(CATEGORY)).getTag()))
        .subscribeOn(Schedulers.io())
        .map(new Func1<BasicResult<ListEntity<VideoCoverItem>>, ListEntity<VideoCoverItem>>() {
          @Override public ListEntity<VideoCoverItem> call(BasicResult<ListEntity<VideoCoverItem>> result) {
            return result.getdata();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ListEntity<VideoCoverItem>>() {
          @Override public void onCompleted() {
            hideLoading();
          }

          @Override public void onError(Throwable e) {
            // Undoes the scroll listener's increment so the same page is asked for again next
            // time; page 0 stays at 0.
            if (mCurrentPage > 0) {
              mCurrentPage--;
            }
            // showLoadFailed also stops the refresh spinner.
            showLoadFailed(new Exception(e));
          }

          @Override public void onNext(ListEntity<VideoCoverItem> entity) {
            receiveItemList(entity.list);
          }
        }));
  }

  private void showScenes(VideoCoverItem item) {
    // Always asks for the first page of scenes. The subscription joins the shared set, so a
    // refresh cancels a pending scene request too.
    mCompositeSubscription.add(new VideoListModelImpl().GetVideoList(0, PAGE_COUNT, item.id,
        new VideoListModelImpl.GetVideoListener() {
          @Override public void OnError(Exception e) {
            showLoadFailed(e);
          }

          @Override public void onSuccess(VideoListEntity videoList) {
            receiveListMore(videoList);
          }
        }));
  }

  /**
   * Fills a row with its caption and cover image and sets its click listener. The listener is set
   * again on every bind, so a recycled row never keeps an earlier item's action.
   */
  private void bind(ViewHolder holder, String text, String cover, View.OnClickListener listener) {
    holder.setText(R.id.video_name, text);
    ImageUtils.loadImageAsBitmap(holder.getView(R.id.cover_img), cover, mContext);
    holder.getConvertView().setOnClickListener(listener);
  }

  private void playScene(VideoItem item) {
    // The player stays hidden until a scene is chosen; this shows it, loads the scene and its
    // cover as the thumbnail, and sets the title line.
    mPlayer.setVisibility(View.VISIBLE);
    mPlayer.setUp(item.url, JCVideoPlayer.SCREEN_LAYOUT_LIST, item.title);
    ImageUtils.loadImageAsBitmap(mPlayer.thumbImageView, item.cover, mContext);
    videoTitle.setText(item.title);
  }

  /**
   * True when it took the press: from a game's scenes back to the covers.
   */
  public boolean onBackPressed() {
    // Only scene mode takes the press; in cover mode it is left to the host.
    if (mRecyclerView.getAdapter() != mSceneAdapter) {
      return false;
    }
    // Playback is stopped before the player is hidden.
    JCVideoPlayer.releaseAllVideos();
    mPlayer.setVisibility(View.GONE);
    videoTitle.setText(null);
    // mCoverList was left untouched, so the covers and the current page are as they were before
    // the game was opened.
    mRecyclerView.setAdapter(mCoverAdapter);
    return true;
  }

  @Override public void onRefresh() {
    // Reset first so that receiveItemList replaces the covers instead of appending.
    mCurrentPage = 0;
    // clear cancels pending requests but, unlike unsubscribe, keeps the set usable; it also stops
    // a late page from an old request from landing after the reset.
    mCompositeSubscription.clear();
    loadCovers();
  }

  @Override public void showLoading() {
    mSwipeRefreshLayout.setRefreshing(true);
  }

  @Override public void hideLoading() {
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override public void showLoadFailed(Exception e) {
    hideLoading();
    Toast.makeText(mContext, R.string.load_failed, Toast.LENGTH_SHORT).show();
  }

  @Override public void receiveListMore(VideoListEntity listMore) {
    // Replaced, not appended, so each game shows only its own scenes.
    mSceneList.clear();
    mSceneList.addAll(listMore.list);
    // Setting the scene adapter enters scene mode, even when the game has no scenes.
    mRecyclerView.setAdapter(mSceneAdapter);
    // With no scenes nothing plays, and the player stays as it was.
    if (!mSceneList.isEmpty()) {
      playScene(mSceneList.get(0));
    }
  }

  @Override public void receiveItemList(List<VideoCoverItem> listMore) {
    // Page 0 replaces the list, as after a refresh; later pages append. For example, two full
    // pages of 20 give 40 covers.
    if (mCurrentPage == 0) {
      mCoverList.clear();
    }
    mCoverList.addAll(listMore);
    // A full refresh is needed because both replacing and appending can change every position.
    mCoverAdapter.notifyDataSetChanged();
  }

  /**
   * Asks for the next page once scrolling stops on the last cover of a full page.
   */
  private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      // Three checks must hold: the list is idle in cover mode, the last cover is visible, and
      // every page so far came back full. For example, after pages 0 and 1, mCurrentPage is 1 and
      // 40 covers are needed; if the second page held only 15, there are 35, which is under 40, so
      // paging stops.
      if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() == mCoverAdapter
          && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 == mCoverList.size()
          && mCoverList.size() >= (mCurrentPage + 1) * PAGE_COUNT) {
        // Raised before loading because loadCovers reads mCurrentPage; onError lowers it again.
        mCurrentPage++;
        loadCovers();
      }
    }
  };
}
