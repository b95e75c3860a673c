/*
 * Shows an image from the url argument under a title, and lets the user pinch it between 1x and
 * 4x. readArguments and saveState use the same url and title keys. initView binds the views,
 * initData fills them through GlideUtil, and initListener passes touches on the image to a
 * ScaleGestureDetector.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

/**
 * 查看大图：标题下显示 url 图片，双指缩放（1 到 4 倍）
 */
public class MagnifyPicActivity extends BaseTitlebarActivity {

    private ImageView imageView;
    private TextView titleView;

    private String url;
    private String title;

    /**
     * The running zoom factor, kept across gestures; saveState does not write it.
     */
    private float scale = 1f;

    @Override
    protected void readArguments(@NonNull Bundle args) {
        url = args.getString("url");
        title = args.getString("title");
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        outState.putString("url", url);
        outState.putString("title", title);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_magnify_pic);
        imageView = findViewById(R.id.iv_image);
        titleView = findViewById(R.id.tv_title);
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        GlideUtil.loadUrlImage(this, imageView, url);
    }

    @Override
    protected void initListener() {
        ScaleGestureDetector detector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        // Each step multiplies and then clamps: 3 × 1.5 = 4.5 becomes 4, and 1.2 ×
                        // 0.5 = 0.6 becomes 1.
                        scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        // The listener returns whatever the detector reports for the touch event.
        imageView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }
}
