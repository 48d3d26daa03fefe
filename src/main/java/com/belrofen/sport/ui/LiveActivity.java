/*
 * Shows a single stream on its own screen. The match arrives serialized in the launching intent,
 * and the player is set up once in onCreate.
 */
package com.belrofen.sport.ui;

import android.os.Bundle;

import com.belrofen.sport.R;
import com.belrofen.sport.ui.livelist.LiveItem;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Plays the stream of the live match given in the LIVE_ITEM extra, under its title.
 */
public class LiveActivity extends BaseActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live);
    // There is no null check here, so the activity must be started with a LiveItem under
    // LIVE_ITEM.
    LiveItem liveItem = (LiveItem) getIntent().getSerializableExtra("LIVE_ITEM");
    JCVideoPlayerStandard player = findViewById(R.id.live_player);
    player.setUp(liveItem.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, liveItem.getTitle());
  }

  @Override protected void onPause() {
    super.onPause();
    // Releasing the players when the screen leaves the foreground stops playback there.
    JCVideoPlayer.releaseAllVideos();
  }
}
