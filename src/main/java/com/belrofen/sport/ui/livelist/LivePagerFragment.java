/*
 * Shows a live category as tabs, one per league. Each tab holds a child LiveListFragment that is
 * added when its page is created and removed when the pager drops it. The league list arrives
 * parcelled in the arguments, so the pager makes no request of its own. The TabLayout takes its
 * titles from getPageTitle once the pager's adapter is set.
 */
package com.belrofen.sport.ui.livelist;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belrofen.sport.R;
import com.belrofen.sport.commonView.BaseFragment;
import com.belrofen.sport.model.LiveCategoryEntity;
import com.belrofen.sport.ui.mainImageList.model.VideoCategoryItem;

import java.util.List;

/**
 * The live category: a tab for each league, each page a LiveListFragment of that league.
 */
public class LivePagerFragment extends BaseFragment {
  private static final String LIVE_CATEGORY = "LIVE_CATEGORY";

  public static LivePagerFragment newInstance(VideoCategoryItem item, LiveCategoryEntity liveCategoryEntity) {
    LivePagerFragment f = new LivePagerFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(LIVE_CATEGORY, liveCategoryEntity);
    f.setArguments(bundle);
    return f;
  }

  @Override protected int getLayoutResource() {
    return R.layout.fragment_live_pager;
  }

  @Override protected void initView() {
  }

  @Override protected void initData() {
    // This assumes newInstance built the fragment; without the parcelled entity the next line
    // fails.
    LiveCategoryEntity entity = getArguments().getParcelable(LIVE_CATEGORY);
    final List<League> leagues = entity.leagueList;
    ViewPager viewPager = rootView.findViewById(R.id.view_pager);
    viewPager.setAdapter(new PagerAdapter() {
      @Override public int getCount() {
        return leagues.size();
      }

      @Override public CharSequence getPageTitle(int position) {
        return leagues.get(position).name;
      }

      @Override public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = LiveListFragment.newInstance(leagues.get(position));
        // The commit runs right away, so the child's view is in the container before
        // isViewFromObject compares against it; it is allowed even after state has been saved.
        getChildFragmentManager().beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
      }

      @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the child fragment also removes its view from the pager's container.
        getChildFragmentManager().beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
      }

      @Override public boolean isViewFromObject(View view, Object object) {
        // A page view is matched to its fragment by identity, which depends on the synchronous add
        // above.
        return ((Fragment) object).getView() == view;
      }
    });
    ((TabLayout) rootView.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
  }
}
