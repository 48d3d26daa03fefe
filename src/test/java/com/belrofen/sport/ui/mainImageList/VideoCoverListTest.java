package com.belrofen.sport.ui.mainImageList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrofen.sport.R;
import com.belrofen.sport.ServerTestBase;
import com.belrofen.sport.model.VideoListEntity;
import com.belrofen.sport.ui.MainActivity;
import com.belrofen.sport.ui.mainImageList.model.VideoListModelImpl;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VideoCoverListTest extends ServerTestBase {
  private String refreshed = "";
  private boolean fail;

  /** Page 0 has 20 covers named after the category and page, page 1 one. */
  @Override protected String answer(String endpoint, HttpUrl url) {
    if (endpoint.equals("GetGameScene")) {
      return "{'list':[{'title':'t1','title_cn':'一','name':'n1','name_cn':'','cover':'c1','original_cover':'o1',"
          + "'url':'u1'},{'title':'t2','title_cn':'','name':'n2','name_cn':'二','cover':'c2','url':'u2'}]}";
    }
    String page = url.queryParameter("page");
    StringBuilder covers = new StringBuilder("{'list':[");
    for (int i = 0; i < (page.equals("0") ? 20 : 1); i++) {
      covers.append(i == 0 ? "" : ",").append("{'id':'g").append(i).append("','cover':'c','name':'")
          .append(refreshed).append(url.queryParameter("tag")).append(' ').append(page).append('.').append(i).append("'}");
    }
    return fail ? null : covers.append("]}").toString();
  }

  private static RecyclerView list(MainActivity activity) {
    return (RecyclerView) activity.findViewById(R.id.receiverview);
  }

  private static MainActivity startOnScenes() {
    MainActivity activity = start();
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
    assertEquals(20, list.getAdapter().getItemCount());
    assertEquals("football 0.0", row(list, 0, R.id.video_name));
    scrollToEnd(list);
    assertEquals(21, list.getAdapter().getItemCount());
    refreshed = "new ";
    ((SwipeRefreshLayout.OnRefreshListener) activity.getFragmentManager().findFragmentById(R.id.fragent_content)).onRefresh();
    idle();
    list.scrollToPosition(0);
    idle();
    assertEquals(20, list.getAdapter().getItemCount());
    assertEquals("new football 0.0", row(list, 0, R.id.video_name));
    choose(activity, 1);
    assertEquals("new basketball 0.0", row(list(activity), 0, R.id.video_name));
  }

  @Test public void tappingACoverListsItsScenesAndSetsThePlayerUp() {
    MainActivity activity = startOnScenes();
    RecyclerView list = list(activity);
    JCVideoPlayerStandard player = (JCVideoPlayerStandard) activity.findViewById(R.id.video_player);
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("u1", player.url);
    assertEquals("t1", row(list, 0, R.id.video_name));
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    assertEquals("u2", player.url);
    assertEquals("t2", ((android.widget.TextView) activity.findViewById(R.id.video_title)).getText().toString());
  }

  @Test public void backFromTheScenesReturnsToTheCoversThenCounts() {
    MainActivity activity = startOnScenes();
    activity.onBackPressed();
    idle();
    assertEquals(View.GONE, visibility(activity, R.id.video_player));
    assertEquals("football 0.0", row(list(activity), 0, R.id.video_name));
    assertNull(ShadowToast.getLatestToast());
    activity.onBackPressed();
    assertEquals("Press back again to quit", ShadowToast.getTextOfLatestToast());
  }

  @Test public void scenesAreLocalisedOutsideAndInsideZh() {
    VideoListEntity[] got = new VideoListEntity[1];
    VideoListModelImpl.GetVideoListenter listener = new VideoListModelImpl.GetVideoListenter() {
      @Override public void OnError(Exception e) {
        throw new AssertionError(e);
      }

      @Override public void onSuccess(VideoListEntity videoList) {
        got[0] = videoList;
      }
    };
    new VideoListModelImpl().GetVideoList(0, 20, "g0", listener);
    idle();
    assertEquals("o1 c2 t1 n1", got[0].list.get(0).cover + " " + got[0].list.get(1).cover + " " + got[0].list.get(0).title + " " + got[0].list.get(0).name);
    RuntimeEnvironment.setQualifiers("zh");
    new VideoListModelImpl().GetVideoList(0, 20, "g0", listener);
    idle();
    assertEquals("c1 一 n1 t2 二", got[0].list.get(0).cover + " " + got[0].list.get(0).title + " " + got[0].list.get(0).name
        + " " + got[0].list.get(1).title + " " + got[0].list.get(1).name);
  }

  @Test public void fullscreenHidesAndShowsTheAppsChrome() throws Exception {
    MainActivity activity = startOnScenes();
    JCVideoPlayerStandard player = (JCVideoPlayerStandard) activity.findViewById(R.id.video_player);
    JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
    player.startButton.performClick();
    player.fullscreenButton.performClick();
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
    fail = true;
    MainActivity activity = start();
    assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }
}
