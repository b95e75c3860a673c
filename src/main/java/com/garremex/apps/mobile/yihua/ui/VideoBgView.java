/*
 * A VideoView that sizes itself to the space its parent offers rather than to the video's
 * proportions; key handling and the prepared listener pass straight to VideoView.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class VideoBgView extends VideoView {
    public VideoBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a zero default, getDefaultSize takes the spec size under AT_MOST or EXACTLY and
        // zero under UNSPECIFIED, ignoring the video's aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
