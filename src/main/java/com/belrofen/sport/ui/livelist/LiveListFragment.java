/*
 * Shows one league's live broadcasts in a paged, pull-to-refresh list and opens a clicked
 * broadcast in LiveActivity. initData builds a LiveListPresenterImpl with this fragment as its
 * view and requests page 0; the presenter answers through receiveItemList, showLoading/hideLoading
 * and showLoadFailed. mCurrentPage is shared by onRefresh, the scroll listener and the callbacks:
 * it is reset to 0 on refresh, raised before each next-page request and lowered again on failure.
 * Every request Subscription goes into mCompositeSubscription so a refresh can drop the ones still
 * pending.
 */
package com.belrofen.sport.ui.livelist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrofen.sport.R;
import com.belrofen.sport.adapter.ViewHolder;
import com.belrofen.sport.adapter.recyclerview.CommonAdapter;
import com.belrofen.sport.commonView.BaseFragment;
import com.belrofen.sport.model.VideoListEntity;
import com.belrofen.sport.ui.LiveActivity;
import com.belrofen.sport.ui.mainImageList.view.CommonListView;
import com.belrofen.sport.utils.DateUtils;
import com.belrofen.sport.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveListFragment extends BaseFragment implements
        CommonListView<LiveItem>, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private List<LiveItem> mLiveList = new ArrayList<>();
    private CommonAdapter mAdapter;
    private LiveListPresenter mPresenter;

    private League mLeague;
    public static final String LEAGUE_NAME = "LEAGUE_NAME";
    public static final int PAGE_COUNT = 50;
    private LinearLayoutManager mLayoutManager;

    /**
     * Indexed directly by LiveItem.getState(), so a state must be 0, 1 or 2.
     */
    String[] liveState = {"未开始", "直播中", "回看"};

    private int mCurrentPage;
    private boolean mInited = false;

    public static LiveListFragment newInstance(League item) {
        LiveListFragment f = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(LEAGUE_NAME, item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and returned again, so the same view tree is reused when the
        // fragment's view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }

        return rootView;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initData() {
        // Guards the first load so it runs once per fragment instance; mCurrentPage is still its
        // default 0 here.
        if (!mInited) {
            mInited = true;
            mLeague = getArguments().getParcelable(LEAGUE_NAME);
            mPresenter = new LiveListPresenterImpl(this);
            mCompositeSubscription.add(mPresenter.startGetLiveItemList(mCurrentPage, PAGE_COUNT, mLeague.league));
        }
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.sw_layout);
        mRecyclerView = rootView.findViewById(R.id.receiverview);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public void showLoading() {
        mSwipeRefreshLayout.measure(View.MEASURED_SIZE_MASK,View.MEASURED_HEIGHT_STATE_SHIFT);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoadFailed(Exception e) {
        // Undoes the increment made by the scroll listener before the failed request, so the next
        // scroll to the end asks for the same page again; it never goes below 0.
        if (mCurrentPage > 0) {
            mCurrentPage--;
        }
    }

    @Override
    public void receiveListMore(VideoListEntity listMore) {

    }

    @Override
    public void onRefresh() {
        // Stops any playing video before the list is rebuilt.
        JCVideoPlayer.releaseAllVideos();
        mCurrentPage = 0;
        // Drops pending requests, such as a next-page load, so their results cannot arrive after
        // the page was reset to 0.
        mCompositeSubscription.clear();
        mCompositeSubscription.add(mPresenter.startGetLiveItemList(mCurrentPage, PAGE_COUNT, mLeague.league));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void receiveItemList(List<LiveItem> listMore) {
        // An empty answer changes nothing in the list and only shows a toast.
        if (listMore == null || listMore.size() == 0) {
            Toast.makeText(mContext, R.string.no_more_pics, Toast.LENGTH_SHORT).show();
            return;
        }
        // Page 0 comes from initData or a refresh and replaces the list; any later page is
        // appended.
        if (mCurrentPage == 0) {
            showLiveList(listMore, true);
        } else {
            showLiveList(listMore, false);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Remembered here because the load decision is made only once scrolling stops.
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped with the final adapter item visible.
            if (mAdapter != null && newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == mAdapter.getItemCount()) {
                // More is requested only if every page so far was full: on page 0, 50 items pass
                // (50 >= 50) and page 1 is requested, while 37 items fail and no request is sent.
                if (mAdapter.getItemCount() >= (mCurrentPage + 1) * PAGE_COUNT) {
                    mCurrentPage++;
                    mCompositeSubscription.add(mPresenter.startGetLiveItemList(mCurrentPage, PAGE_COUNT, mLeague.league));
                }
            }
        }
    };

    private void showLiveList(List<LiveItem> liveItemList, boolean refresh) {
        // The adapter wraps mLiveList itself, so later changes go to that list followed by a
        // notify call.
        if (mAdapter == null) {
            mLiveList.addAll(liveItemList);
            mAdapter = new CommonAdapter<LiveItem>(mContext, R.layout.view_live_item, mLiveList) {
                @Override
                public void convert(ViewHolder holder, LiveItem liveItem) {
                    showLiveItem(holder, liveItem);
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        } else {
            if (refresh) {
                mLiveList.clear();
                mLiveList.addAll(liveItemList);
                mAdapter.notifyDataSetChanged();
            } else {
                // Example: with 50 rows and a page of 50 arriving, rows 50 to 99 are reported as
                // inserted.
                int lastPosition = mLiveList.size();
                mLiveList.addAll(liveItemList);
                mAdapter.notifyItemRangeInserted(lastPosition, liveItemList.size());
            }
        }
    }

    private void showLiveItem(ViewHolder holder, final LiveItem liveItem) {
        TextView state = holder.getView(R.id.state);
        String startTime = DateUtils.getDateDetail(liveItem.getDay());
        // When DateUtils gives no date text, the raw day string is shown with its last three
        // characters removed; otherwise the start time is appended to the date text.
        if(startTime == null) {
            startTime = liveItem.getDay().substring(0, liveItem.getDay().length() - 3);
        } else {
            startTime = startTime + " " +liveItem.getStart_time();
        }
        ImageUtils.loadImageAsBitmap(holder.getView(R.id.icon_img),liveItem.getIcon_url(),mContext);
        holder.setText(R.id.live_title, liveItem.getTitle().replace(" ", ""));
        holder.setText(R.id.start_time, startTime);
        holder.setText(R.id.league, liveItem.getLeague());
        // Only state 1 gets the blue colour; states 0 and 2 are grey.
        if(liveItem.getState() == 1) {
            state.setTextColor(getResources().getColor(R.color.md_material_blue_600));
        } else {
            state.setTextColor(getResources().getColor(R.color.gray));
        }
        state.setText(liveState[liveItem.getState()]);

        // The listener is set again each time a row is bound, so it always refers to the item now
        // in that row.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LiveActivity.class);
                intent.putExtra("LIVE_ITEM", liveItem);
                startActivity(intent);

                // Logs an analytics event keyed by the item's league.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("LIVE_PLAY_NAME",  liveItem.getLeague());
                MobclickAgent.onEvent(getActivity(), "LIVE_PLAY", map);
            }
        });
    }
}
