/*
 * Two-tab bottom bar, home and mine, that styles the selected tab and reports taps to a single
 * listener. A tap only calls onTabClicked for a tab that is not already current; it does not
 * switch anything itself. The owner switches tabs by calling setCurrentTab, which stores the
 * index, restyles both tabs through refreshTabs and then calls onTabChanged. The bar starts on tab
 * 0.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;

import tracker.ClickTracker;

public class YHBottomNavigationBar extends LinearLayout implements View.OnClickListener {
    private RelativeLayout homeTab;
    private RelativeLayout mineTab;
    private ImageView homeIcon;
    private ImageView mineIcon;
    private TextView homeText;
    private TextView mineText;
    private OnTabSelectedListener listener;
    /**
     * Only 0 (home) and 1 (mine) are styled; any other index leaves the tabs as they were last
     * drawn.
     */
    private int currentTab = 0;

    public YHBottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_yh_bottom_navigator, this);
        homeTab = view.findViewById(R.id.home_icon);
        mineTab = view.findViewById(R.id.my_icon);
        homeIcon = view.findViewById(R.id.img_icon);
        mineIcon = view.findViewById(R.id.img_mine);
        homeText = view.findViewById(R.id.txt_icon);
        mineText = view.findViewById(R.id.txt_mine);
        homeTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // currentTab is already 0 here because field initializers run right after the superclass
        // constructor, so the bar first draws home as selected.
        refreshTabs();
    }

    public void setCurrentTab(int tab) {
        currentTab = tab;
        refreshTabs();
        // onTabChanged fires on every call, even when the tab is unchanged, and is skipped when no
        // listener is set.
        if (listener != null) listener.onTabChanged(tab);
    }

    public void refreshTabs() {
        switch (currentTab) {
            case 0:
                homeIcon.setImageResource(R.drawable.home_selected);
                homeText.setTextColor(Color.parseColor("#9369FF"));
                mineIcon.setImageResource(R.drawable.tabmine_unselected);
                mineText.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            case 1:
                homeIcon.setImageResource(R.drawable.home_unselected);
                homeText.setTextColor(Color.parseColor("#FFFFFF"));
                mineIcon.setImageResource(R.drawable.tabmine_selected);
                mineText.setTextColor(Color.parseColor("#9369FF"));
                break;
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setOnTabSelectedListener(Activity activity, OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Every click is tracked first, including taps on the tab that is already selected.
        ClickTracker.trackViewClick(v);
        switch (v.getId()) {
            case R.id.home_icon:
                if (currentTab != 0)
                    if (listener != null) listener.onTabClicked(0);
                break;
            case R.id.my_icon:
                if (currentTab != 1)
                    if (listener != null) listener.onTabClicked(1);
                break;
        }
    }

    public interface OnTabSelectedListener {
        void onTabChanged(int newTab);

        void onTabClicked(int newTab);
    }

    public YHBottomNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
