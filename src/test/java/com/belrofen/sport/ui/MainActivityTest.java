/*
 * Robolectric tests of the main screen. They run through helpers inherited from ServerTestBase,
 * such as start, choose and screen, which answer the app's requests with canned category data.
 * Each test starts a fresh activity and checks the navigation menu built from that data, the
 * toolbar title, the fragment shown, the rate and about actions, the back-press rules, and a
 * parcel round trip of the category entity. The two static helpers read the drawer menu and the
 * toolbar title so the assertions stay short.
 */
package com.belrofen.sport.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.sport.R;
import com.belrofen.sport.ServerTestBase;
import com.belrofen.sport.model.LiveCategoryEntity;
import com.belrofen.sport.ui.livelist.LivePagerFragment;
import com.belrofen.sport.ui.mainImageList.widget.fragment.VideoCoverListFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTestBase {
  private static Menu menu(MainActivity activity) {
    return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
  }

  private static CharSequence title(MainActivity activity) {
    return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle();
  }

  @Test public void startListsCategoriesThenRateAndAboutAndShowsTheFirst() {
    MainActivity activity = start();
    Menu menu = menu(activity);
    String titles = "";
    // Joining every title with a trailing space lets one string check both order and count: the
    // three categories from the canned data, then the two fixed actions.
    for (int i = 0; i < menu.size(); i++) {
      titles += menu.getItem(i).getTitle() + " ";
    }
    assertEquals("Football Basketball Live Rate About ", titles);
    assertTrue(menu.getItem(0).isChecked());
    assertTrue(menu.findItem(R.id.action_rate).isVisible());
    // The first item is checked and its fragment is shown with no user action, so the activity
    // opens the first category by itself.
    assertTrue(screen(activity) instanceof VideoCoverListFragment);
    assertEquals("Football", title(activity));
  }

  /**
   * The zh qualifier switches the resource locale, and the first item must then show its Chinese
   * name rather than the English one.
   */
  @Config(qualifiers = "zh")
  @Test public void zhKeepsTheChineseNames() {
    assertEquals("足球", menu(start()).getItem(0).getTitle());
  }

  @Test public void rateIsHiddenUnlessTheChannelContainsLowerCaseGoogle() {
    Application app = RuntimeEnvironment.getApplication();
    // The channel is written into the package's application meta-data before start, so the
    // activity sees it on creation; the value has a capital G, so the lower-case match fails and
    // rate stays hidden.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
        .applicationInfo.metaData.putString("UMENG_CHANNEL", "Google_play");
    assertFalse(menu(start()).findItem(R.id.action_rate).isVisible());
  }

  @Test public void drawerShowsTheChosenCategoryOnce() {
    MainActivity activity = start();
    // Index 2 is the third item, the live category.
    choose(activity, 2);
    Object live = screen(activity);
    assertTrue(live instanceof LivePagerFragment);
    assertEquals("Live", title(activity));
    // Choosing the same item again must not rebuild the screen: assertSame requires the very same
    // fragment instance.
    choose(activity, 2);
    assertSame(live, screen(activity));
  }

  @Test public void rateOpensTheMarketAndAboutShowsTheVersion() {
    MainActivity activity = start();
    choose(activity, R.id.action_rate);
    assertEquals("market://details?id=com.belrofen.sportNew", shadowOf(activity).getNextStartedActivity().getDataString());
    choose(activity, R.id.action_about);
    assertAboutShown();
    // Clearing the dialog record means the second check sees only the dialog opened from the
    // toolbar menu, not the one opened from the drawer.
    ShadowDialog.reset();
    ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_about, 0);
    assertAboutShown();
  }

  private static void assertAboutShown() {
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals("Sport, version 1.2.3", dialog.getContentView().getText().toString());
  }

  @Test public void backClosesTheDrawerThenQuitsOnTheSecondPress() {
    MainActivity activity = start();
    DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
    // Opening without animation makes the drawer fully open at once, so the first back press has
    // an open drawer to close.
    drawer.openDrawer(GravityCompat.START, false);
    activity.onBackPressed();
    // The drawer slides shut as it is drawn.
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    // Twenty steps of 50 ms advance the main looper a full second, and each draw moves the slide
    // on until it ends.
    for (int i = 0; i < 20; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      activity.getWindow().getDecorView().draw(canvas);
    }
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    // Closing the drawer must not count as a first back press, so no toast exists yet.
    assertNull(ShadowToast.getLatestToast());
    activity.onBackPressed();
    assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test public void backCountStartsAgainAfterThreeSeconds() throws Exception {
    MainActivity activity = start();
    choose(activity, 2);
    ShadowToast.reset();
    activity.onBackPressed();
    // Waiting 3.3 s passes the three-second window, so the second press counts as a new first
    // press: it shows a second toast instead of finishing.
    Thread.sleep(3300);
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals(2, ShadowToast.shownToastCount());
  }

  @Test public void failedCategoryRequestLeavesTheAppOpenWithoutMenu() {
    // A null category answer makes the request fail. The activity must still stay open, with an
    // empty menu and no fragment.
    categories = null;
    MainActivity activity = start();
    assertEquals(0, menu(activity).size());
    assertNull(screen(activity));
    assertFalse(activity.isFinishing());
  }

  @Test public void liveCategoryEntityComesBackWholeFromAParcel() {
    Parcel parcel = Parcel.obtain();
    // The entity is written and then read back from position 0 of the same parcel. Checking the
    // second element of both nested lists, including a value read through getTag, shows the nested
    // items survive too.
    start().mLiveCategoryEntity.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    LiveCategoryEntity copy = LiveCategoryEntity.CREATOR.createFromParcel(parcel);
    assertEquals("Basketball basketball EPL Premier League", copy.list.get(1).name_en + " " + copy.list.get(1).getTag()
        + " " + copy.leagueList.get(1).league + " " + copy.leagueList.get(1).name);
  }
}
