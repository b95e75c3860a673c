/*
 * First-run agreement screen: a splash image stays up while a privacy dialog is shown. Accepting
 * swaps the splash for a looping bundled background video, and rejecting exits the app. The agree
 * button records the agreement, calls initSecurity on the application and opens the login screen.
 * Playback is stopped in onStop and rebuilt in onRestart, but only while the video container is
 * visible, which is after acceptance.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config.AppPrefs;
import app.config.DialogLauncher;
import app.config.Navigator;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.base.YHApplication;
import com.garremex.apps.mobile.yihua.ui.VideoBgView;

import dialog.PrivacyDialog;

public class PrivacyDialogActivity extends BaseActivity {

    private RelativeLayout videoContainer;
    private VideoBgView bgVideo;
    private ImageView splashImage;
    private Button agreeButton;

    @Override
    protected void initData() {
        splashImage.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        DialogLauncher.showProgressDialog(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAccept() {
                splashImage.setVisibility(View.GONE);
                playBgVideo();
            }

            @Override
            public void onReject() {
                YHApplication.exitApp();
            }
        });
    }

    @Override
    protected void initListener() {
        agreeButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_privacy_dialog);
        videoContainer = findViewById(R.id.layout_mjm_play);
        bgVideo = findViewById(R.id.video_bg);
        agreeButton = findViewById(R.id.button_agree);
        splashImage = findViewById(R.id.splash);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            AppPrefs.setAgreedAgreement(true);
            YHApplication.getInstance().initSecurity();
            openMain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, and Home if it is delivered, so the key does not close
        // this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (videoContainer.getVisibility() == View.VISIBLE) {
            // playBgVideo sets the URI again instead of simply resuming, because onStop stopped
            // playback.
            playBgVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (videoContainer.getVisibility() == View.VISIBLE) {
            bgVideo.stopPlayback();
        }
    }

    private void playBgVideo() {
        videoContainer.setVisibility(View.VISIBLE);
        // The android.resource URI is built from the package name and the raw resource id of the
        // bundled video.
        bgVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_bg_video));
        bgVideo.start();
        // The completion listener restarts playback, so the video loops until the screen stops.
        bgVideo.setOnCompletionListener(this::onVideoCompleted);
    }

    private void openMain() {
        Navigator.openLogin(this, 0);
        // Finishing removes this screen, so Back from login does not return to the agreement.
        finish();
    }

    private void onVideoCompleted(MediaPlayer mp) {
        // 播放完成后再播一遍
        bgVideo.start();
    }
}
