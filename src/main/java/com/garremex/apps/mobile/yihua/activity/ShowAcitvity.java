/*
 * Plays a video bundled as a raw resource in a loop until the user closes the screen.
 * playIntroVideo points the view at the file and restarts playback each time it completes. It is
 * called from onStart and onRestart, and onStop stops playback; the close button finishes the
 * activity.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.ui.VideoBgView;

import tracker.ClickTracker;

/** 循环播放引导视频 */
public class ShowAcitvity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout closeLayout;
  private VideoBgView videoView;

  private void playIntroVideo() {
    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.miss_intro);
    videoView.setVideoURI(uri);
    videoView.start();
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        // Restarting in the completion listener is what makes the video loop.
        videoView.start();
      }
    });
  }

  @Override
  public void onClick(View v) {
    ClickTracker.trackClick(v);
    if (v.getId() == R.id.show_close_btn) { // 播放引导关闭
      finish();
    }
  }

  @Override
  protected void initView() {
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void initListener() {
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStatusBarColor2(0xff000000, false);
    setContentView(R.layout.activity_miss_show);
    videoView = findViewById(R.id.show_video_view);
    closeLayout = findViewById(R.id.show_close_btn);
    closeLayout.setOnClickListener(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    playIntroVideo();
  }

  @Override
  protected void onStart() {
    super.onStart();
    playIntroVideo();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Playback is set up again, URI included, on the next onStart.
    videoView.stopPlayback();
  }
}
