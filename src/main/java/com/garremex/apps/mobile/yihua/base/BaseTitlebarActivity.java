/*
 * Adds a title bar with back, close and action controls on top of the activity base shell. Its
 * init first builds the base shell, then inflates the title-bar layout into the base content
 * container through the inherited setContentView. From then on, subclass setContentView calls land
 * in a second container inside that layout. All four controls use the debounced listener, and
 * onClick maps them to overridable hooks whose back and close defaults finish the activity.
 */
package com.garremex.apps.mobile.yihua.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.garremex.apps.mobile.yihua.R;

/**
 * 这个页面只内置了titlebar，然后后面通过setcontentView加载进去
 */
public abstract class BaseTitlebarActivity extends BaseActivity {

    private RelativeLayout titleBar;

    private ImageView backButton;

    private ImageView closeButton;

    private TextView titleText;

    private ImageView actionButton;

    private TextView actionText;

    private FrameLayout contentContainer2;

    protected void setTitleText(String text) {
        titleText.setText(text);
    }

    protected void setActionButtonVisible(boolean visible) {
        actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleRes(@StringRes int resId) {
        titleText.setText(resId);
    }

    protected void setTitleBarBackground(@DrawableRes int resId) {
        titleBar.setBackgroundResource(resId);
    }

    protected void onBackClick() {
        finish();
    }

    protected boolean useFullScreenContent() {
        return false;
    }

    protected void onCloseClick() {
        finish();
    }

    protected void onActionClick() {

    }

    protected void setActionIcon(@DrawableRes int resId) {
        actionButton.setImageResource(resId);
    }

    protected void setActionText(String text) {
        // Hides the text when it is null or empty, so an empty string clears the label.
        actionText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        actionText.setText(text);
    }

    @Override
    protected void init() {
        super.init();
        // super here is BaseActivity's override, so the title-bar layout goes inside the base
        // shell's content container, not in place of the window content.
        super.setContentView(R.layout.activity_base_titlebar);

        titleBar = findViewById(R.id.titlebar);
        RelativeLayout titleBarContent = findViewById(R.id.titlebar_content);

        backButton = findViewById(R.id.back_button);
        closeButton = findViewById(R.id.close_button);

        titleText = findViewById(R.id.title);
        actionButton = findViewById(R.id.action_button);
        actionText = findViewById(R.id.action_text);

        contentContainer2 = findViewById(R.id.content_container_2);

        backButton.setOnClickListener(debouncedClickListener);
        closeButton.setOnClickListener(debouncedClickListener);
        actionButton.setOnClickListener(debouncedClickListener);
        actionText.setOnClickListener(debouncedClickListener);

        // -1 means MATCH_PARENT in both directions; the new params carry no relative rules, so any
        // placement the layout XML gave contentContainer2 is replaced.
        if (useFullScreenContent()) {
            contentContainer2.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key to the same hook as the back button, which finishes by
        // default.
        onBackClick();
    }

    @Override
    public void onClick(View v) {
        // Matches by identity, and clicks from any other view are ignored; a subclass overriding
        // onClick replaces this dispatch unless it calls super.
        if (v == backButton) {
            onBackClick();
        } else if (v == closeButton) {
            onCloseClick();
        } else if (v == actionButton || v == actionText) {
            onActionClick();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater.from(this).inflate(layoutResID, contentContainer2);
    }

    @Override
    public void setContentView(View view) {
        // Appends the view to contentContainer2 instead of replacing the window content.
        contentContainer2.addView(view);
    }
}
