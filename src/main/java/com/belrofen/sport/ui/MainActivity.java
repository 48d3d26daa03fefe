/*
 * Main screen: a navigation drawer whose category entries come from the server, and a content area
 * showing either a live pager or a video cover list for the chosen category. onCreate sets up the
 * toolbar and drawer, then setUpDrawer fetches categories off the main thread, swaps in English
 * names when the locale is not Chinese, and fills the drawer on the main thread before opening the
 * first category. Drawer taps go through changeFragment, which replaces the fragment only when the
 * category tag changes. Back presses leave fullscreen video first, then close the drawer, then
 * require a second press within three seconds to finish.
 */
package com.belrofen.sport.ui;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.sport.R;
import com.belrofen.sport.api.SportRequest;
import com.belrofen.sport.api.param.QueryCategoriesParam;
import com.belrofen.sport.application.SportApp;
import com.belrofen.sport.model.BasicResult;
import com.belrofen.sport.model.LiveCategoryEntity;
import com.belrofen.sport.ui.livelist.LivePagerFragment;
import com.belrofen.sport.ui.mainImageList.model.VideoCategoryItem;
import com.belrofen.sport.ui.mainImageList.widget.fragment.VideoCoverListFragment;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Group id for the server-driven entries; each entry's item id is its index in
   * mVideoCategoryItemList, which onNavigationItemSelected uses to look the category back up.
   */
  private static final int VIDEO_GROUP_MENU_ID = 1000;

  /**
   * Categories from the latest response, in drawer order; cleared and refilled on each response.
   */
  private List<VideoCategoryItem> mVideoCategoryItemList = new ArrayList<>();

  private Toolbar mToolbar;
  private NavigationView mNavigationView;
  private ListView mLvLeftMenu;
  private int mCurPosition = -1;
  /**
   * Tag of the category on screen; starts empty, so the first changeFragment with a non-empty tag
   * replaces the fragment.
   */
  private String mCategory = "";
  private Fragment mCurrentFragment;
  private AppBarLayout mAppbar;
  /**
   * True after recreation from saved state; the next changeFragment call then skips the replace,
   * leaving the restored fragment in place, and clears the flag.
   */
  private boolean mRecreate = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);//translucent
    setContentView(R.layout.activity_main);

    mAppbar = findViewById(R.id.appbar);
    mToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle =
        new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
    toggle.syncState();

    mNavigationView = findViewById(R.id.nav_view);
    mNavigationView.setNavigationItemSelectedListener(this);

    if (savedInstanceState != null) {
      mRecreate = true;
    }

    setUpDrawer();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  private void setUpDrawer() {
    final SportApp app = SportApp.getInstance();
    mNavigationView.setNavigationItemSelectedListener(this);

    // Two states for the text and icon colors: the negated attribute matches unchecked items
    // (white), the plain one matches checked items (accent color).
    int[][] state = new int[2][];
    state[0] = new int[] { -android.R.attr.state_checked };
    state[1] = new int[] { android.R.attr.state_checked };

    int[] color = new int[] { Color.WHITE, ContextCompat.getColor(MainActivity.this, R.color.colorAccent) };

    mNavigationView.setItemTextColor(new ColorStateList(state, color));
    mNavigationView.setItemIconTintList(new ColorStateList(state, color));

    // The request runs on the IO scheduler, and so do map and doOnNext after it; only the
    // subscriber's callbacks switch to the main thread.
    mCompositeSubscription.add(
        SportRequest.getSportApi()
            .getVideoCategories(new QueryCategoriesParam())
            .subscribeOn(Schedulers.io())
            .map(new Func1<BasicResult<LiveCategoryEntity>, LiveCategoryEntity>() {
              @Override public LiveCategoryEntity call(BasicResult<LiveCategoryEntity> listBasicResult) {
                return listBasicResult.getdata();
              }
            })
            .doOnNext(new Action1<LiveCategoryEntity>() {
              @Override public void call(LiveCategoryEntity liveCategoryEntity) {
                // Overwrites name with name_en in place for every category when the language is
                // not Chinese, so the drawer and toolbar show English titles.
                for (VideoCategoryItem item : liveCategoryEntity.list) {
                  if (!app.isZh()) {
                    item.name = item.name_en;
                  }
                }
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LiveCategoryEntity>() {
              @Override public void onCompleted() {

              }

              @Override public void onError(Throwable e) {
              }

              @Override public void onNext(LiveCategoryEntity liveCategoryEntity) {
                // Kept whole so changeFragment can hand the league data to LivePagerFragment.
                mLiveCategoryEntity = liveCategoryEntity;
                mVideoCategoryItemList.clear();
                mVideoCategoryItemList.addAll(liveCategoryEntity.list);

                showDrawerMenu(mVideoCategoryItemList);
              }
            })
    );
  }

  private void showDrawerMenu(List<VideoCategoryItem> menuItemList) {
    Menu menu = mNavigationView.getMenu();
    // Clearing first means a repeated response rebuilds the menu instead of appending duplicate
    // entries.
    menu.clear();

    for (int i = 0; i < menuItemList.size(); i++) {
      // Item id equals the list index, e.g. the third category gets id 2.
      MenuItem menuItem = menu.add(VIDEO_GROUP_MENU_ID, i, Menu.NONE, menuItemList.get(i).getName());
      menuItem.setCheckable(true);

      // The first entry is checked to match the fragment opened at the end of this method.
      if (i == 0) {
        menuItem.setChecked(true);
      }
    }

    // Static entries such as rate and about go after the categories; their resource ids are far
    // above any category index, so the id check in onNavigationItemSelected tells the two kinds
    // apart.
    mNavigationView.inflateMenu(R.menu.activity_main_drawer);

    // The rate entry stays visible only when the channel contains lowercase "google"; this test is
    // case-sensitive, unlike isGoogleChannel.
    if (!SportApp.getInstance().getChannel().contains("google")) {
      mNavigationView.getMenu().findItem(R.id.action_rate).setVisible(false);
    }

    // Needs at least one category; an empty list throws here.
    changeFragment(mVideoCategoryItemList.get(0));
    mToolbar.setTitle(mVideoCategoryItemList.get(0).getName());
  }

  // 切換頁面
  private void changeFragment(VideoCategoryItem item) {
    // A tag equal to "live", ignoring case, opens LivePagerFragment with the stored entity; any
    // other tag opens VideoCoverListFragment.
    String category = item.getTag();
    if (!mRecreate) {
      // Tapping the category already shown skips the replace and only closes the drawer.
      if (!mCategory.equalsIgnoreCase(category)) {
        mCategory = category;
        Fragment fragment;

        if (mCategory.equalsIgnoreCase("live")) {
          fragment = LivePagerFragment.newInstance(item, mLiveCategoryEntity);
        } else {
          fragment = VideoCoverListFragment.newInstance(item);
        }

        getFragmentManager().beginTransaction().replace(R.id.fragent_content, fragment, null).commit();
      }

      ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    } else {
      // The first call after recreation changes nothing on screen and only clears the flag.
      mRecreate = false;
    }
  }

  /**
   * Fullscreen is detected by looking for a view with JCVideoPlayer.FULLSCREEN_ID under the
   * window's content root.
   */
  public boolean isFullscreenPlay() {
    ViewGroup vp = JCUtils.scanForActivity(MainActivity.this).findViewById(Window.ID_ANDROID_CONTENT);
    return vp.findViewById(JCVideoPlayer.FULLSCREEN_ID) != null;
  }

  @Override public void onBackPressed() {
    if (isFullscreenPlay()) {
      JCVideoPlayer.backPress();
    } else {
      DrawerLayout drawer = findViewById(R.id.drawer_layout);
      if (drawer.isDrawerOpen(GravityCompat.START)) {
        drawer.closeDrawer(GravityCompat.START);
      } else {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragent_content);
        if (fragment instanceof VideoCoverListFragment) {
          VideoCoverListFragment videoListFragment = (VideoCoverListFragment) fragment;
          // VideoCoverListFragment gets the first chance at the press; a true result means it
          // consumed it, and the exit countdown does not start.
          if (videoListFragment == null || (!videoListFragment.onBackPressed())) {
            // Press one shows a toast and schedules a reset in 3000 ms; press two finishes the
            // activity. Example: presses at 0 s and 1 s finish it, while presses at 0 s and 4 s
            // each count as a first press, because the reset ran in between.
            ++keyBackClickCount;
            if (keyBackClickCount == 1) {
              Toast.makeText(MainActivity.this, R.string.tap_to_quit, Toast.LENGTH_SHORT).show();
              Timer timer = new Timer();
              TimerTask task = new TimerTask() {
                @Override public void run() {
                  keyBackClickCount = 0;
                  // Cancelling inside the task ends this one-shot Timer's background thread.
                  timer.cancel();
                }
              };
              timer.schedule(task, 3000);
            } else if (keyBackClickCount == 2) {
              MainActivity.this.finish();
            }
          }
        } else {
          // Same two-press exit for any other fragment, with no fragment hook first.
          ++keyBackClickCount;
          if (keyBackClickCount == 1) {
            Toast.makeText(MainActivity.this, R.string.tap_to_quit, Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
              @Override public void run() {
                keyBackClickCount = 0;
                timer.cancel();
              }
            };
            timer.schedule(task, 3000);
          } else if (keyBackClickCount == 2) {
            MainActivity.this.finish();
          }
        }
      }
    }
  }

  /**
   * Volatile because the Timer thread resets it while onBackPressed reads and increments it on the
   * main thread.
   */
  volatile int keyBackClickCount;
  /**
   * Null until the category response arrives in setUpDrawer.
   */
  LiveCategoryEntity mLiveCategoryEntity;

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, R.id.action_about, Menu.NONE, R.string.action_about);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    SportApp sportApp = SportApp.getInstance();
    switch (item.getItemId()) {
      case R.id.action_about: {
        // The about_content format string gets the version name, which is null if the package
        // lookup fails.
        String versionString = String.format(getResources().getString(R.string.about_content), sportApp.getVersionName());
        new MaterialDialog.Builder(this).title(R.string.action_about).positiveText(R.string.confirm).content(versionString).show();
      }
    }

    return true;
  }

  @Override public boolean onNavigationItemSelected(MenuItem item) {
    SportApp sportApp = SportApp.getInstance();
    // Handle navigation view item clicks here.
    int id = item.getItemId();

    // Ids below the list size are category indexes; resource ids of the static entries never pass
    // this test.
    if (id < mVideoCategoryItemList.size()) {
      changeFragment(mVideoCategoryItemList.get(id));
    }

    switch (id) {
      case R.id.action_rate: {
        // Opens the store page for the fixed package id through a market: URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belrofen.sportNew")));
        break;
      }
      case R.id.action_about: {
        String versionString = String.format(getResources().getString(R.string.about_content), sportApp.getVersionName());
        new MaterialDialog.Builder(this).title(R.string.action_about).positiveText(R.string.confirm).content(versionString).show();
      }
    }

    // Runs for every tapped entry, so rate and about also become the toolbar title.
    mToolbar.setTitle(item.getTitle());

    ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);

    return true;
  }

  public void enterFullscreen() {
    Fragment fragment = getFragmentManager().findFragmentById(R.id.fragent_content);

    // Collapses the app bar without animation before hiding it, so no partial collapse shows.
    mAppbar.setExpanded(false, false);
    mAppbar.setVisibility(View.GONE);
    mToolbar.setVisibility(View.GONE);
    // Setting FLAG_FULLSCREEN and clearing FLAG_FORCE_NOT_FULLSCREEN hides the status bar;
    // exitFullscreen reverses both.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    // Only a VideoCoverListFragment has the refresh layout, gray cover and title hidden here;
    // other fragments only lose the app bar and toolbar.
    if (fragment instanceof VideoCoverListFragment) {
      VideoCoverListFragment videoCoverListFragment = (VideoCoverListFragment) fragment;
      videoCoverListFragment.mSwipeRefreshLayout.setVisibility(View.GONE);
      videoCoverListFragment.grayCover.setVisibility(View.GONE);
      videoCoverListFragment.videoTitle.setVisibility(View.GONE);

      // Requests a new layout so the player fills the space left by the hidden views.
      videoCoverListFragment.getView().requestLayout();
    }
  }

  public void exitFullscreen() {
    Fragment fragment = getFragmentManager().findFragmentById(R.id.fragent_content);

    // Expands with animation, unlike the instant collapse in enterFullscreen.
    mAppbar.setExpanded(true, true);
    mAppbar.setVisibility(View.VISIBLE);
    mToolbar.setVisibility(View.VISIBLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    if (fragment instanceof VideoCoverListFragment) {
      VideoCoverListFragment videoCoverListFragment = (VideoCoverListFragment) fragment;
      videoCoverListFragment.mSwipeRefreshLayout.setVisibility(View.VISIBLE);
      videoCoverListFragment.grayCover.setVisibility(View.VISIBLE);
      videoCoverListFragment.videoTitle.setVisibility(View.VISIBLE);

      videoCoverListFragment.getView().requestLayout();
    }
  }
}
