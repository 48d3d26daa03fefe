/*
 * Tests for the live screen: one tab per league, how match rows look, paging at the end of the
 * list, refresh, opening a match in LiveActivity, and the relative day names of DateUtils. The
 * answer override serves the league requests. For NBA, page 0 holds a full 50 matches and page 1
 * holds two more, with the first page-1 request failing. EPL returns a single match. The fields
 * first and pageOneFailures are read each time a request is answered, so a test changes them to
 * shape the next response.
 */
package com.belrofen.sport.ui.livelist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belrofen.sport.R;
import com.belrofen.sport.ServerTestBase;
import com.belrofen.sport.ui.LiveActivity;
import com.belrofen.sport.ui.MainActivity;
import com.belrofen.sport.utils.DateUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LiveTest extends ServerTestBase {
  /**
   * Milliseconds in one day, used to shift the current time to tomorrow or yesterday.
   */
  private static final long DAY = 86400000L;
  private String first = "A vs B";
  private int pageOneFailures = 1;

  /**
   * Formats today's local date moved by offset milliseconds, the same form that starts each
   * match's day field.
   */
  private static String day(long offset) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset));
  }

  /**
   * Builds one match as a comma-led object in single-quoted JSON. The state number chooses the row
   * label, and the url is "u-" plus the title, which the player test checks.
   */
  private static String match(String title, String day, int state) {
    return ",{'title':'" + title + "','league':'NBA','day':'" + day + " 19:30:00','start_time':'19:30','state':" + state
        + ",'icon_url':'i','url':'u-" + title + "'}";
  }

  /** NBA: a full page of 50 (none once first is null), then 2, failing once; EPL: one match. */
  @Override protected String answer(String endpoint, HttpUrl url) {
    String page = url.queryParameter("page");
    // Because && short-circuits, only page-1 requests use up the counter. Starting from 1, exactly
    // the first page-1 request returns null, a failed request, and later ones succeed.
    if ("1".equals(page) && pageOneFailures-- > 0) {
      return null;
    }
    // String.valueOf turns a missing league parameter into the text "null", so the equals checks
    // below never see a null.
    String league = String.valueOf(url.queryParameter("league"));
    StringBuilder list = new StringBuilder();
    if (league.equals("EPL")) {
      list.append(match("EPL match", "2020-01-02", 0).replace("NBA", "EPL"));
    } else if (league.equals("NBA") && page.equals("0") && first != null) {
      // The first three rows are live today, upcoming tomorrow and finished on a fixed date. The
      // rows m3 to m49 then fill page 0 to exactly 50, a full page.
      list.append(match(first, day(0), 1)).append(match("C", day(DAY), 0)).append(match("E", "2020-01-02", 2));
      for (int i = 3; i < 50; i++) {
        list.append(match("m" + i, "2020-01-02", 2));
      }
    } else if (league.equals("NBA") && page.equals("1")) {
      list.append(match("m50", "2020-01-02", 2)).append(match("m51", "2020-01-02", 2));
    }
    // Math.min drops the leading comma, or takes the whole empty builder when no match was added,
    // giving an empty list.
    return "{'list':[" + list.substring(Math.min(1, list.length())) + "]}";
  }

  private static MainActivity startOnLive() {
    MainActivity activity = start();
    choose(activity, 2);
    return activity;
  }

  @Test public void liveShowsATabPerLeagueEachListingItsMatches() {
    MainActivity activity = startOnLive();
    TabLayout tabs = activity.findViewById(R.id.tabs);
    assertEquals(2, tabs.getTabCount());
    assertEquals("Premier League", tabs.getTabAt(1).getText());
    // Child fragment 1 is the EPL page, in the same order as the tabs.
    LiveListFragment epl = (LiveListFragment) screen(activity).getChildFragmentManager().getFragments().get(1);
    RecyclerView eplList = (RecyclerView) epl.getView().findViewById(R.id.receiverview);
    assertEquals(1, eplList.getAdapter().getItemCount());
    assertEquals("EPLmatch", row(eplList, 0, R.id.live_title));
    // The NBA list on the first tab holds only page 0, so 50 rows.
    assertEquals(50, list(activity).getAdapter().getItemCount());
  }

  @Test public void rowShowsStateStartTimeTitleAndLeague() {
    RecyclerView list = list(startOnLive());
    // State 1 shows 直播中, 0 shows 未开始 and 2 shows 回看. Today and tomorrow get names, and the older
    // day shows its date.
    String[] rows = { "直播中 Today 19:30 AvsB NBA", "未开始 Tomorrow 19:30 C NBA", "回看 2020-01-02 19:30 E NBA" };
    for (int i = 0; i < rows.length; i++) {
      assertEquals(rows[i], row(list, i, R.id.state) + " " + row(list, i, R.id.start_time) + " "
          + row(list, i, R.id.live_title) + " " + row(list, i, R.id.league));
      int color = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.state)).getCurrentTextColor();
      // Only the live row is blue; the upcoming and finished rows are grey.
      assertEquals(i == 0 ? 0xFF1E88E5 : 0xFF9E9E9E, color);
    }
  }

  @Test public void endOfAFullPageAppendsTheNextInOrderAndRefreshReplaces() {
    MainActivity activity = startOnLive();
    RecyclerView list = list(activity);
    // The first scroll to the end meets the failing page-1 request and appends nothing. Scrolling
    // up one pixel and back to the end tries again, and the final scroll reaches the appended
    // rows.
    scrollToEnd(list);
    list.scrollBy(0, -1);
    scrollToEnd(list);
    scrollToEnd(list);
    assertEquals("m49 m50 m51", row(list, 49, R.id.live_title) + " " + row(list, 50, R.id.live_title) + " "
        + row(list, 51, R.id.live_title));
    LiveListFragment nba = (LiveListFragment) screen(activity).getChildFragmentManager().getFragments().get(0);
    // With first null, page 0 comes back empty. The refresh then only toasts and leaves all 52
    // rows in place.
    first = null;
    nba.onRefresh();
    idle();
    assertEquals("No more", ShadowToast.getTextOfLatestToast());
    assertEquals(52, list.getAdapter().getItemCount());
    // With a title back, the refresh gets a new page 0 of 50 that replaces all 52 rows; scrolling
    // to the top lets row 0 be read.
    first = "F";
    nba.onRefresh();
    idle();
    list.scrollToPosition(0);
    idle();
    assertEquals(50, list.getAdapter().getItemCount());
    assertEquals("F", row(list, 0, R.id.live_title));
  }

  @Test public void tappingAMatchOpensLiveActivityThatPlaysIt() {
    MainActivity activity = startOnLive();
    list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
    // Building LiveActivity from the captured intent shows the intent carries the match's url and
    // title to the player.
    LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    JCVideoPlayerStandard player = live.findViewById(R.id.live_player);
    assertEquals("u-A vs B", player.url);
    assertEquals("A vs B", player.titleTextView.getText().toString());
  }

  @Test public void dateUtilsNamesOnlyTheDaysNearToday() {
    // Only today, tomorrow and yesterday get names, with or without a time part. Two days ahead
    // and unparsable text give null.
    assertEquals("Today", DateUtils.getDateDetail(day(0) + " 10:00:00"));
    assertEquals("Tomorrow", DateUtils.getDateDetail(day(DAY)));
    assertEquals("Yesterday", DateUtils.getDateDetail(day(-DAY)));
    assertNull(DateUtils.getDateDetail(day(2 * DAY)));
    assertNull(DateUtils.getDateDetail("soon"));
  }
}
