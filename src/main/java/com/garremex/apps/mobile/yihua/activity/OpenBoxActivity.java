/*
 * Shows one box's title, number and picture taken from the launch arguments, then plays a timed
 * opening animation once the picture has loaded or failed to load. initData starts the picture
 * load and, separately, an open request for boxId; when that request succeeds, ActivityUtils is
 * notified with boxId and productId. The timer and both AnimationDrawables are kept in fields so
 * that startFrameAnimation can replace a running timer and onDestroy can stop everything. Tapping
 * actionLayout opens the product info for boxId and closes this screen.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.ApiRepository;
import app.config.Navigator;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import guide.GuideHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import utils.ActivityUtils;
import utils.DensityUtil;

public class OpenBoxActivity extends BaseTitlebarActivity {

    private String boxTitle, boxPicUrl, boxNumber;
    private int boxId, productId;

    private TextView titleText2, numberText;
    private RelativeLayout actionLayout, containerLayout;
    private View glowView;
    private ImageView boxPicView, boxImage, flashImage;
    private Disposable timerDisposable, requestDisposable;
    private AnimationDrawable boxAnimation, flashAnimation;

    @Override
    protected boolean useFullScreenContent() {
        return true;
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.title_box);
        titleText2.setText(boxTitle);
        numberText.setText(getString(R.string.open_number_fmt, boxNumber));

        // The frame animation starts only from onError and onSize, so it waits for the picture's
        // outcome; onStart does nothing.
        GlideUtil.loadUrlWithSizeCallback(this, boxPicView, boxPicUrl, new GlideUtil.SizeLoadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errMessage) {
                startFrameAnimation();
            }

            @Override
            public void onSize(int srcWidth, int srcHeight) {
                // The width is fixed at 198 dp and the height is scaled to keep the source aspect
                // ratio. For example, a 600x450 source at a 594-pixel width gives 594 / 600 * 450
                // = 445.5, which is truncated to 445.
                int dstWidth = DensityUtil.dp2px(198);
                int dstHeight = (int) (dstWidth * 1.0f / srcWidth * srcHeight);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dstWidth, dstHeight);
                boxPicView.setLayoutParams(params);
                startFrameAnimation();
            }
        });
        requestOpenBox();
    }

    private void startFrameAnimation() {
        // Disposing first keeps at most one timer alive if this is called more than once.
        disposeAll(timerDisposable);
        timerDisposable = Observable.interval(500L, 100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnimationFrame);
    }

    private void requestOpenBox() {
        disposeAll(requestDisposable);
        // The request runs on the io scheduler and delivers on the main thread. Passing an error
        // consumer keeps a failed request from reaching RxJava's global error handler.
        requestDisposable = ApiRepository.changeProductViewStatus(boxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showOpenBoxResult, OpenBoxActivity::onRequestError);
    }

    @Override
    protected void initListener() {
        actionLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_open_box);
        containerLayout = findViewById(R.id.layout_main);
        boxPicView = findViewById(R.id.imgbox);
        titleText2 = findViewById(R.id.text_title_2);
        numberText = findViewById(R.id.text_number);
        actionLayout = findViewById(R.id.layout_btn);
        glowView = findViewById(R.id.view_bg);
        boxImage = findViewById(R.id.box_anim);
        flashImage = findViewById(R.id.flash_anim);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        boxTitle = arguments.getString("title");
        boxPicUrl = arguments.getString("pic");
        boxNumber = arguments.getString("number");
        boxId = arguments.getInt("id", 0);
        // A missing id or product_id defaults to 0.
        productId = arguments.getInt("product_id", 0);
    }

    @Override
    protected void saveState(@NonNull Bundle state) {
        // Writes the same five keys that readArguments reads, so a rebuilt screen shows the same
        // box.
        super.saveState(state);
        state.putString("title", boxTitle);
        state.putString("pic", boxPicUrl);
        state.putString("number", boxNumber);
        state.putInt("id", boxId);
        state.putInt("product_id", productId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == actionLayout) {
            // Navigates with boxId, not productId, then finishes so that Back does not return to
            // the finished animation.
            Navigator.openProductInfo(this, boxId);
            finish();
        }
    }

    // Ticks every 100 ms after a 500 ms delay; each step index triggers a stage of the opening animation
    private void onAnimationFrame(Long animStep) throws Throwable {
        // With a 500 ms delay and a 100 ms period, step 0 fires at 500 ms, step 14 at 1900 ms,
        // step 26 at 3100 ms and step 29 at 3400 ms; every other step does nothing.
        if (animStep == 0) {
            // The drawable comes from the view's background, so boxAnimation stays null until this
            // step has run.
            boxAnimation = (AnimationDrawable) boxImage.getBackground();
            boxAnimation.start();
        } else if (animStep == 14) {
            flashImage.setVisibility(View.VISIBLE);
            flashAnimation = (AnimationDrawable) flashImage.getBackground();
            flashAnimation.start();
        } else if (animStep == 26) {
            glowView.setVisibility(View.GONE);
        } else if (animStep == 29) {
            boxImage.setVisibility(View.GONE);
            flashImage.setVisibility(View.GONE);
            new GuideHelper.Builder(this)
                    .setParentView(containerLayout)
                    .setTargetView(boxPicView)
                    .setAnchorView(boxPicView)
                    .build()
                    .show();
            // Disposing at step 29 ends the sequence; without it the timer would keep ticking with
            // no matching step.
            disposeAll(timerDisposable);
        }
    }

    private void showOpenBoxResult(String result) throws Throwable {
        ActivityUtils.notifyBoxOpened(this, boxId, productId);
    }

    private static void onRequestError(Throwable e) throws Throwable {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either animation may still be null if the screen closes before step 0 or step 14, hence
        // the null checks.
        if (boxAnimation != null && boxAnimation.isRunning()) {
            boxAnimation.stop();
        }
        if (flashAnimation != null && flashAnimation.isRunning()) {
            flashAnimation.stop();
        }
        disposeAll(timerDisposable, requestDisposable);
    }
}
