/*
 * Full-screen screen that loops a bundled raw video in a VideoBgView. Playback starts each time
 * the activity becomes visible and stops in onStop. A completion listener restarts the video, so
 * it repeats.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.media.MediaPlayer;
import android.net.Uri;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.ui.VideoBgView;

public class ExhibitionAcitvity extends BaseTitlebarActivity {

    private VideoBgView videoView;

    /**
     * The MediaPlayer argument is unused; restarting the view replays the URI that is already set.
     */
    private void replayVideo(MediaPlayer mediaPlayer) {
        videoView.start();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exhibition);
        videoView = findViewById(R.id.video_view);
    }

    private void playVideo() {
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.zh_app_video));
        videoView.start();
        videoView.setOnCompletionListener(mediaPlayer -> replayVideo(mediaPlayer));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Android calls onStart right after onRestart, so on return from the stopped state playVideo
     * also runs a second time there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        playVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        playVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped here, so playVideo sets the URI again on the next start.
        videoView.stopPlayback();
    }

    @Override
    protected boolean useFullScreenContent() {
        return true;
    }

}
