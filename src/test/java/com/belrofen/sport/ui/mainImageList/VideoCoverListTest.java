/*
 * Tests for a category's cover list, the scenes shown after tapping a cover, the model that
 * localises scenes, the player's fullscreen mode and a failed load. The class serves as the test
 * server through answer. It is also the model's listener, so a test can call VideoListModelImpl
 * directly and read the result from scenes. The refreshed field prefixes every cover name to tell
 * responses before and after a refresh, and setting it to null makes every cover request fail.
 */
package com.belrofen.sport.ui.mainImageList;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrofen.sport.R;
import com.belrofen.sport.ServerTestBase;
import com.belrofen.sport.model.VideoListEntity;
import com.belrofen.sport.ui.MainActivity;
import com.belrofen.sport.ui.mainImageList.model.VideoItem;
import com.belrofen.sport.ui.mainImageList.model.VideoListModelImpl;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoCoverListTest extends ServerTestBase implements VideoListModelImpl.GetVideoListener {
  private String refreshed = "";
  private VideoListEntity scenes;

  /**
   * Errors are ignored, so a failed request just leaves scenes as it was.
   */
  @Override public void OnError(Exception e) {
  }

  @Override public void onSuccess(VideoListEntity videoList) {
    scenes = videoList;
  }

  /** Page 0 has 20 covers named after the category and page, page 1 one. */
  @Override protected String answer(String endpoint, HttpUrl url) {
    // Two scenes set up so each fallback shows. The first has original_cover and only a Chinese
    // title; the second has no original_cover and only a Chinese name.
    if (endpoint.equals("GetGameScene")) {
      return "{'list':[{'title':'t1','title_cn':'一','name':'n1','name_cn':'','cover':'c1','original_cover':'o1',"
          + "'url':'u1'},{'title':'t2','title_cn':'','name':'n2','name_cn':'二','cover':'c2','url':'u2'}]}";
    }
    String page = url.queryParameter("page");
    String covers = "";
    // Page 0 is a full page of 20 and later pages hold one cover. A name joins the prefix, the tag
    // and page.index, so "football 0.0" is item 0 of page 0 for the football tag.
    for (int i = 0; i < (page.equals("0") ? 20 : 1); i++) {
      covers += ",{'id':'g','cover':'c','name':'" + refreshed + url.queryParameter("tag") + " " + page + "." + i + "'}";
    }
    // substring(1) drops the leading comma. A null prefix returns null, a failed request, even
    // though the names were built.
    return refreshed == null ? null : "{'list':[" + covers.substring(1) + "]}";
  }

  private static MainActivity startOnScenes() {
    MainActivity activity = start();
    // Tapping the first cover asks for its scenes, and idle lets that request finish.
    list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
    idle();
    return activity;
  }

  private static int visibility(MainActivity activity, int id) {
    return activity.findViewById(id).getVisibility();
  }

  @Test public void categoryListsItsCoversPageByPageAndRefreshes() {
    MainActivity activity = start();
    RecyclerView list = list(activity);
    assertEquals("football 0.0", row(list, 0, R.id.video_name));
    scrollToEnd(list);
    // Page 0's 20 covers plus page 1's single cover.
    assertEquals(21, list.getAdapter().getItemCount());
    refreshed = "new ";
    ((SwipeRefreshLayout.OnRefreshListener) screen(activity)).onRefresh();
    idle();
    list.scrollToPosition(0);
    idle();
    // The refresh replaces all 21 rows with a new page 0 of 20.
    assertEquals(20, list.getAdapter().getItemCount());
    assertEquals("new football 0.0", row(list, 0, R.id.video_name));
    // The second category loads its own list, already carrying the prefix because refreshed stays
    // set.
    choose(activity, 1);
    assertEquals("new basketball 0.0", row(list(activity), 0, R.id.video_name));
  }

  @Test public void tappingACoverListsItsScenesAndPlaysThemUntilBack() {
    MainActivity activity = startOnScenes();
    RecyclerView list = list(activity);
    JCVideoPlayerStandard player = activity.findViewById(R.id.video_player);
    assertEquals(2, list.getAdapter().getItemCount());
    // The first scene starts in the player at once, before any tap.
    assertEquals("u1 t1", player.url + " " + row(list, 0, R.id.video_name));
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertEquals("u2", player.url);
    assertEquals("t2", ((android.widget.TextView) activity.findViewById(R.id.video_title)).getText().toString());
    // Back from the scenes returns to the covers and does not count towards quitting.
    activity.onBackPressed();
    idle();
    assertEquals(View.GONE, visibility(activity, R.id.video_player));
    assertEquals("football 0.0", row(list(activity), 0, R.id.video_name));
    assertNull(ShadowToast.getLatestToast());
  }

  @Test public void scenesAreLocalisedOutsideAndInsideZh() {
    new VideoListModelImpl().GetVideoList(0, 20, "g", this);
    idle();
    VideoItem first = scenes.list.get(0);
    // Outside zh, original_cover wins when present, or else cover is used, and the English title
    // and name are shown.
    assertEquals("o1 c2 t1 n1", first.cover + " " + scenes.list.get(1).cover + " " + first.title + " " + first.name);
    // In zh, a Chinese field is used only when it is not empty: the first scene shows 一 but keeps
    // n1, and the second keeps t2 but shows 二. The plain cover is used here, not original_cover.
    RuntimeEnvironment.setQualifiers("zh");
    new VideoListModelImpl().GetVideoList(0, 20, "g", this);
    idle();
    first = scenes.list.get(0);
    VideoItem second = scenes.list.get(1);
    assertEquals("c1 一 n1 t2 二", first.cover + " " + first.title + " " + first.name + " " + second.title + " " + second.name);
  }

  @Test public void fullscreenHidesAndShowsTheAppsChrome() throws Exception {
    MainActivity activity = startOnScenes();
    JCVideoPlayerStandard player = activity.findViewById(R.id.video_player);
    // Marking the wifi tip as already shown keeps that dialog from holding up the start click.
    JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
    player.startButton.performClick();
    player.fullscreenButton.performClick();
    // The app views that fullscreen must hide and back must bring back.
    int[] chrome = { R.id.appbar, R.id.sw_layout, R.id.gray_cover, R.id.video_title };
    for (int id : chrome) {
      assertEquals(View.GONE, visibility(activity, id));
    }
    Thread.sleep(400); // the player ignores back for 300 ms after entering fullscreen
    activity.onBackPressed();
    for (int id : chrome) {
      assertEquals(View.VISIBLE, visibility(activity, id));
    }
  }

  @Test public void failedRequestShowsLoadingFailedAndTheAppStaysOpen() {
    // A null prefix makes the first cover request fail.
    refreshed = null;
    MainActivity activity = start();
    assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }
}
