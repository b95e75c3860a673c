/*
 * Compound button view that inflates layout_login_button into itself, then lets callers change its
 * label and show or hide an overlay.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;

public class LoginButton extends RelativeLayout {
    private TextView text;
    private RelativeLayout overlay;

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setContent(String value) {
        // Null or empty text is ignored, so the previous label stays.
        if (TextUtils.isEmpty(value)) return;
        text.setText(value);
    }

    /**
     * Enabling hides the overlay and disabling shows it; click handling itself is not changed
     * here.
     */
    public void setEnable(boolean enable) {
        if (enable)
            overlay.setVisibility(GONE);
        else
            overlay.setVisibility(VISIBLE);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.layout_login_button, this);
        text = (TextView) findViewById(R.id.text1);
        overlay = (RelativeLayout) findViewById(R.id.overlay);
    }
}
